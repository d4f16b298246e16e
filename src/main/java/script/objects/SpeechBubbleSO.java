/*
 * All four attributes are required, and type is read by enum constant name, Say or Think.
 */
package script.objects;

import org.simpleframework.xml.Attribute;

import script.ScriptObject;

/**
 * Shows the region image in a bubble above the speaker entity sid for ttl seconds.
 */
public class SpeechBubbleSO extends ScriptObject {

	public enum Type { Say, Think }

	@Attribute
	public long sid;

	@Attribute
	public String image;

	@Attribute
	public float ttl;

	@Attribute
	public Type type;
}
