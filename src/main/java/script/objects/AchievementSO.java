/*
 * Script object with a single name bound from an XML attribute.
 */
package script.objects;

import org.simpleframework.xml.Attribute;

import script.ScriptObject;

public class AchievementSO extends ScriptObject {

	@Attribute
	public String name;

}
