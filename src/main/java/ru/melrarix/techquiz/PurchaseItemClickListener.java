/*
 * Starts a purchase for the tapped row once the fragment's billing is ready: the row's product id
 * goes to launchPurchaseFlow with the fragment's purchase listener and an empty payload, and the
 * waiting state shows.
 */
package ru.melrarix.techquiz;

import android.view.View;
import android.widget.AdapterView;

final class PurchaseItemClickListener implements AdapterView.OnItemClickListener {

	final QueryInventoryFinishedListener parent;
	
	PurchaseItemClickListener(QueryInventoryFinishedListener listener) {
		parent = listener;
	}
	
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int pos, long id) {
    	if (parent.fragment.billingReady) {
			parent.fragment.setWaiting(true);
    		parent.fragment.billing.launchPurchaseFlow (parent.fragment.main,
    				parent.fragment.adapter.getItemAt(pos).getProductId(), parent.fragment.purchaseListener, "");
    	}
    }
	
}
