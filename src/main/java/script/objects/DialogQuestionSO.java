/*
 * Question step with required id, speaker name and answer keys plus optional avatar fields; the
 * answer has no XML annotation, so it is not read from the file and is only set at run time.
 */
package script.objects;

import org.simpleframework.xml.Attribute;

import script.ScriptObject;

/**
 * A yes/no question; positiveID and negativeID are the keys of the two answers.
 */
public class DialogQuestionSO extends ScriptObject {

	@Attribute
	public String id;

	@Attribute(required = false)
	public String avatar;

	@Attribute
	public String avatarName;

	@Attribute(required = false)
	public boolean avatarRight;

	/**
	 * Boxed, so it stays null when the attribute is absent.
	 */
	@Attribute(required = false)
	public Float avatarScalefactor;

	@Attribute
	public String positiveID;

	@Attribute
	public String negativeID;

	// null until answered
	private ConditionSO.Condition answer;

	public void setAnswer(ConditionSO.Condition answer) {
		this.answer = answer;
	}

	public ConditionSO.Condition getAnswer() {
		return answer;
	}
}
