/*
 * Handles the result of a purchase flow. A failure is reported and the wait ends, while a
 * successful purchase is routed by SKU. The four larger hint packs are consumed asynchronously
 * through the fragment's billing helper, which later calls ConsumeFinishedListener to grant the
 * hints. tq_hint_0025 instead marks the game state dirty and saves it.
 */
package ru.melrarix.techquiz;

import ru.melrarix.billing.PurchaseListener;
import ru.melrarix.billing.IabResult;
import ru.melrarix.billing.Purchase;
import ru.melrarix.engine.Game;
import ru.melrarix.engine.GameState;

final class PurchaseFinishedListener implements PurchaseListener {

	final PurchaseFragment fragment;

	PurchaseFinishedListener(PurchaseFragment pf) {
		fragment = pf;
	}

	@Override
	public final void onPurchaseFinished(IabResult result, Purchase purchase) {
		// On failure the purchase object is never read, and the early return skips the SKU checks.
		if (result.isFailure()) {
			PurchaseFragment.notifyError("Error purchasing: " + result);
			fragment.setWaiting(false);
			return;
		}

		if (PurchaseFragment.isEnabled());

		if (purchase.getSku().equals("tq_hint_0025")) {
			// hint25 purchased
			Game.gameState.dirty = true;
			GameState.saveState();
		} else if (purchase.getSku().equals("tq_hint_0050")) {
			fragment.billing.consumeAsync(purchase, fragment.consumeListener);
		} else if (purchase.getSku().equals("tq_hint_0100")) {
			fragment.billing.consumeAsync(purchase, fragment.consumeListener);
		} else if (purchase.getSku().equals("tq_hint_0250")) {
			fragment.billing.consumeAsync(purchase, fragment.consumeListener);
		} else if (purchase.getSku().equals("tq_hint_0500")) {
			fragment.billing.consumeAsync(purchase, fragment.consumeListener);
		}

		// The wait ends here even while a consume call is still pending. ConsumeFinishedListener
		// clears it again when that call finishes.
		fragment.setWaiting(false);

	}
		
}
