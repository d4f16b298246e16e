/*
 * Script step carrying a single required string attribute named value.
 */
package script.objects;

import org.simpleframework.xml.Attribute;

import script.ScriptObject;

public class EventSO extends ScriptObject {

	@Attribute
	public String value;
}
