/*
 * Builds pay gate entities and registers each one with the entity manager, as a deferred add, and
 * with the script manager. A gate is created unlocked when the player is premium or has bought the
 * full version through in-app purchase.
 */
package entities.factories;

import entities.EntityManager;
import entities.PayGate;

import script.ScriptManager;

import servicelocator.SL;

import utils.IActionResolver;

public class PayGateFactory {

    private final IActionResolver actionResolver;

    public PayGateFactory(IActionResolver actionResolver) {
        this.actionResolver = actionResolver;
    }

    public PayGate create(PayGate.PayGateData d) {

        // The premium check is evaluated first, so the purchase data is read only for non-premium
        // players.
        boolean unlocked = actionResolver.isPremium() || actionResolver.getIAP().getData().boughtFullVersion;
        PayGate payGate = new PayGate(d, actionResolver, unlocked);
        SL.get(EntityManager.class).addDeferred(payGate);
        SL.get(ScriptManager.class).addScriptable(payGate);
        return payGate;
    }
}
