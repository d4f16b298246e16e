/*
 * XML step naming a script and holding one condition, whose element name selects the subclass;
 * ScriptManager queues the script only when the condition is present and met.
 */
package script.objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;

import script.ScriptObject;

/**
 * Runs the named script after the current one when the condition is met.
 */
public class ConditionalSO extends ScriptObject {

	@Attribute
	public String script;

	@ElementUnion({
		@Element(name = "dialogQuestionCondition", type = DialogQuestionConditionSO.class),
		@Element(name = "buyIAPCondition", type = BuyIAPConditionSO.class)
	})
	public ConditionSO condition;
}
