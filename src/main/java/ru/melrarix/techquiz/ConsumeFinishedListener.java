/*
 * Credits hints once the billing library reports that a consumable hint pack has been consumed,
 * then saves the game state and takes the purchase screen out of its waiting view. The purchase
 * fragment creates it, and PurchaseFinishedListener passes it to consumeAsync after a larger hint
 * pack is bought.
 */
package ru.melrarix.techquiz;

import ru.melrarix.billing.IabResult;
import ru.melrarix.billing.Purchase;
import ru.melrarix.billing.ConsumeListener;
import ru.melrarix.engine.GameState;
import ru.melrarix.engine.HintManager;

final class ConsumeFinishedListener implements ConsumeListener {

	final PurchaseFragment fragment;
	
	ConsumeFinishedListener (PurchaseFragment pf) {
		fragment = pf;
	}
	
	@Override
	public final void onConsumeFinished(Purchase purchase, IabResult result) {
		// The SKU sets the count, so tq_hint_0100 grants 100 hints. An SKU not listed here grants
		// nothing, but the state is still saved.
		if (result.isSuccess()) {
			if (purchase.getSku().equals("tq_hint_0050")) {
				HintManager.getInstance().grantHints("Purchase", 50);
			} else if (purchase.getSku().equals("tq_hint_0100")) {
				HintManager.getInstance().grantHints("Purchase", 100);
			} else if (purchase.getSku().equals("tq_hint_0250")) {
				HintManager.getInstance().grantHints("Purchase", 250);
			} else if (purchase.getSku().equals("tq_hint_0500")) {
				HintManager.getInstance().grantHints("Purchase", 500);
			}
			GameState.saveState();
		} else {
			PurchaseFragment.notifyError("Error while consuming: " + result);
		}
		// This runs after both success and failure, so the waiting panel does not stay on screen
		// after a consume attempt.
		fragment.setWaiting(false);
	}
	
}
