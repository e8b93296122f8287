/*
 * Receives the outcome of an inventory query along with the inventory, which is null when the
 * query threw.
 */
package ru.melrarix.billing;

public interface InventoryListener {

	public void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
