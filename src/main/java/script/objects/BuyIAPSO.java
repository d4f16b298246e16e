/*
 * Script step whose bought flag stays false until something sets it.
 */
package script.objects;

import script.ScriptObject;

/**
 * Offers the full version; bought is set by whoever ran the purchase.
 */
public class BuyIAPSO extends ScriptObject {

	public boolean bought;
}
