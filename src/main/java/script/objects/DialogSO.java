/*
 * Dialog step in which id and avatarName are required and the avatar fields are optional; the
 * boxed Floats stay null when omitted.
 */
package script.objects;

import org.simpleframework.xml.Attribute;

import script.ScriptObject;

/**
 * A line of dialog; id is the key in the dialogs bundle.
 */
public class DialogSO extends ScriptObject {

	@Attribute
	public String id;

	@Attribute(required = false)
	public String avatar;

	@Attribute
	public String avatarName;

	/**
	 * A primitive, so it reads false when omitted.
	 */
	@Attribute(required = false)
	public boolean avatarRight;

	@Attribute(required = false)
	public Float avatarScalefactor;

	/**
	 * Seconds after the full text is shown until the dialog closes by itself; null waits for input.
	 */
	@Attribute(required = false)
	public Float autoContinueAfter;
}
