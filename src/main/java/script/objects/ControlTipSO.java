/*
 * Tip step: type and button are required attributes, while text may be omitted and then stays
 * null.
 */
package script.objects;

import hud.ControlTip;

import org.simpleframework.xml.Attribute;

import script.ScriptObject;

public class ControlTipSO extends ScriptObject {

	@Attribute
	public ControlTip.ControlTipType type;

	@Attribute
	public ControlTip.ControlTipButton button;

	@Attribute(required = false)
	public String text;
}
