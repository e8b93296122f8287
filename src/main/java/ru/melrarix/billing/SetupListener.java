/*
 * Receives the single result reported when billing setup finishes.
 */
package ru.melrarix.billing;

public interface SetupListener {

	public void onSetupFinished(IabResult result);
}
