/*
 * Handles the end of billing setup. On failure it reports the error. On success it marks billing
 * ready and queries inventory for the five hint SKUs, passing the results to the fragment's query
 * listener.
 */
package ru.melrarix.techquiz;

import java.util.Arrays;

import ru.melrarix.billing.IabResult;
import ru.melrarix.billing.SetupListener;

final class PurchaseSetupListener implements SetupListener {

	final PurchaseFragment fragment;
	
	PurchaseSetupListener (PurchaseFragment pf) {
		fragment = pf;
	}
	
    @Override
    public final void onSetupFinished(IabResult result) {
        // On failure the waiting panel shown by onCreateView stays visible, because setWaiting is
        // not called here.
        if (!result.isSuccess()) {
            PurchaseFragment.notifyError("Problem setting up in-app billing: " + result);
        } else {
            fragment.billingReady = true;
            fragment.billing.queryInventoryAsync(Arrays.asList(fragment.hintSkus), fragment.queryListener);
        }
    }
    
}
