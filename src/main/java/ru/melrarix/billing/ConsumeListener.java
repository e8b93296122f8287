/*
 * Receives the result of a consume operation for each purchase through one callback.
 */
package ru.melrarix.billing;

public interface ConsumeListener {

	public void onConsumeFinished(Purchase purchase, IabResult result);
}
