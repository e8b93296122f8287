/*
 * Runs an inventory query on whichever thread executes it. It then hands the result back by
 * posting an InventoryDelivery to callbackHandler, so the listener runs on that handler's thread.
 */
package ru.melrarix.billing;

import android.os.Handler;

import java.util.List;

final class InventoryRefreshTask implements Runnable {
    boolean querySkuDetails;
    List moreSkus;
    InventoryListener listener;
    Handler callbackHandler;
    BillingHelper billingHelper;

    InventoryRefreshTask(BillingHelper billingHelper, List moreSkus, Handler callbackHandler, InventoryListener listener) {
        this.billingHelper = billingHelper;
        // Always true, so every query this task makes also asks for SKU details.
        this.querySkuDetails = true;
        this.moreSkus = moreSkus;
        this.callbackHandler = callbackHandler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Assumed success; if the query throws, the exception's result replaces it and inventory
        // stays null.
        IabResult iabResult = new IabResult(0, "Inventory refresh successful.");
        Inventory inventory = null;
        try {
            inventory = this.billingHelper.queryInventory(this.querySkuDetails, this.moreSkus);
        } catch (IabException e) {
            iabResult = e.result;
        }
        // Called on both the success and the failure path, before the result is posted.
        this.billingHelper.endAsync();
        this.callbackHandler.post(new InventoryDelivery(this, iabResult, inventory));
    }
}
