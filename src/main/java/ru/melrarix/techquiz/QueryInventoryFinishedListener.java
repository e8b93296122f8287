/*
 * Builds the purchase list when the inventory query answers: a failure is only reported, while on
 * success it records in Game.gameState.dirty whether tq_hint_0025 is owned, asks consumption of
 * each of the four other packs that is owned, and fills fragment.items with the details of
 * fragment.hintSkus in order. The list view then gets a new adapter and a click listener that
 * reaches the fragment through this object, and waiting ends.
 */
package ru.melrarix.techquiz;

import android.widget.ListView;

import java.util.ArrayList;

import ru.melrarix.billing.IabResult;
import ru.melrarix.billing.Inventory;
import ru.melrarix.billing.InventoryListener;
import ru.melrarix.engine.Game;

final class QueryInventoryFinishedListener implements InventoryListener {

	final PurchaseFragment fragment;
	
	QueryInventoryFinishedListener (PurchaseFragment pf) {
		fragment = pf;
	}
	
	@Override
	public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {

		// Is it a failure?
		if (result.isFailure()) {
			PurchaseFragment.notifyError("Failed to query inventory: " + result);
		} else {
			fragment.items = new ArrayList();

			// check if already bought something
			Game.gameState.dirty = inventory.getPurchase("tq_hint_0025") != null;
			if (Game.gameState.dirty)
				PurchaseFragment.isEnabled();

			if (inventory.getPurchase("tq_hint_0050") != null) {
				if (PurchaseFragment.isEnabled());
				// Consumption runs on its own thread and reports to fragment.consumeListener.
				fragment.billing.consumeAsync(inventory.getPurchase("tq_hint_0050"), fragment.consumeListener);
			}

			if (inventory.getPurchase("tq_hint_0100") != null) {
				if (PurchaseFragment.isEnabled());
				fragment.billing.consumeAsync(inventory.getPurchase("tq_hint_0100"), fragment.consumeListener);
			}

			if (inventory.getPurchase("tq_hint_0250") != null) {
				if (PurchaseFragment.isEnabled());
				fragment.billing.consumeAsync(inventory.getPurchase("tq_hint_0250"), fragment.consumeListener);
			}

			if (inventory.getPurchase("tq_hint_0500") != null) {
				if (PurchaseFragment.isEnabled());
				fragment.billing.consumeAsync(inventory.getPurchase("tq_hint_0500"), fragment.consumeListener);
			}

			for (String sku : fragment.hintSkus) {
				// An id with no details in the inventory adds a null row.
				fragment.items.add(inventory.getSkuDetails(sku));
			}

			if (Game.gameState.dirty)
				fragment.items.remove(inventory.getSkuDetails("tq_hint_0025"));

			fragment.adapter = new PurchaseItemAdapter(fragment, fragment.items);
			fragment.listView = ((ListView)fragment.view.findViewById(R.id.purchaseMain));
			fragment.listView.setAdapter(fragment.adapter);
			fragment.listView.setOnItemClickListener(new PurchaseItemClickListener(this));
			fragment.setWaiting(false);
		}
	}

}
