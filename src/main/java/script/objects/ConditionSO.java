/*
 * Abstract condition with a required value attribute; each subclass decides isMet by comparing its
 * own outcome with value.
 */
package script.objects;

import org.simpleframework.xml.Attribute;

import script.ScriptObject;

/**
 * Condition of a ConditionalSO; value is the outcome it waits for.
 */
public abstract class ConditionSO extends ScriptObject {

	public enum Condition { True, False }

	@Attribute(name = "value")
	public Condition value;

	public abstract boolean isMet();
}
