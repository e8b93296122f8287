/*
 * Receives the result of a purchase flow together with the resulting purchase.
 */
package ru.melrarix.billing;

public interface PurchaseListener {

	public void onPurchaseFinished(IabResult result, Purchase purchase);
}
