/*
 * Carries one inventory query result and its inventory to the task's listener. When posted to a
 * handler, the callback runs on that handler's thread.
 */
package ru.melrarix.billing;

final class InventoryDelivery implements Runnable {
    IabResult result;
    Inventory inventory;
    InventoryRefreshTask task;

    InventoryDelivery(InventoryRefreshTask task, IabResult iabResult, Inventory inventory) {
        this.task = task;
        this.result = iabResult;
        this.inventory = inventory;
    }

    @Override
    public final void run() {
        this.task.listener.onQueryInventoryFinished(this.result, this.inventory);
    }
}
