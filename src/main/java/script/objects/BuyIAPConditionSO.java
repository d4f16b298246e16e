/*
 * Maps the offer's bought flag onto the True/False enum before comparing; with no linked offer it
 * is never met.
 */
package script.objects;

/**
 * Met when the outcome of the linked IAP offer equals value. The offer is linked by Script.setup.
 */
public class BuyIAPConditionSO extends ConditionSO {

	public BuyIAPSO iapOffer;

	@Override
	public boolean isMet() {
		return iapOffer != null && (iapOffer.bought ? Condition.True : Condition.False) == value;
	}
}
