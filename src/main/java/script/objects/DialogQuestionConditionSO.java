/*
 * Compares the linked question's answer with value; an unanswered question gives null, which never
 * equals a parsed value.
 */
package script.objects;

/**
 * Met when the answer to the linked question equals value. The question is linked by Script.setup.
 */
public class DialogQuestionConditionSO extends ConditionSO {

	public DialogQuestionSO question;

	@Override
	public boolean isMet() {
		return question != null && question.getAnswer() == value;
	}
}
