package ru.melrarix.billing;

import java.util.List;

/**
 * Stores a consumer and a SKU list, but run never reads either.
 */
final class PendingConsumeTask implements Runnable {
    List skus;
    PurchaseConsumer consumer;

    PendingConsumeTask(PurchaseConsumer consumer, List skus) {
        this.consumer = consumer;
        this.skus = skus;
    }

    @Override
    public final void run() {
        // Intentionally does nothing.
    }
}
