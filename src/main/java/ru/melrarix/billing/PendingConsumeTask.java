/*
 * Holds consumeAsync's background job. Purchases are consumed one at a time in list order, and a
 * failure on one item is reported for that item while the loop moves on to the next.
 */
package ru.melrarix.billing;

import android.os.Handler;

import java.util.List;

/**
 * consumeAsync's background work: consumes each of purchases through consumer, then posts
 * each result to listener through callbackHandler, so the listener runs on that handler's thread.
 */
final class PendingConsumeTask implements Runnable {
    List purchases;
    BillingHelper consumer;
    Handler callbackHandler;
    ConsumeListener listener;

    PendingConsumeTask(BillingHelper consumer, List purchases, Handler callbackHandler, ConsumeListener listener) {
        this.consumer = consumer;
        this.purchases = purchases;
        this.callbackHandler = callbackHandler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The raw list must hold only Purchase objects, because each element is cast.
        for (Object item : purchases) {
            final Purchase purchase = (Purchase) item;
            // Default message kept unless consume throws, in which case the exception's result
            // replaces it.
            IabResult iabResult = new IabResult(0, "Successful consume of sku " + purchase.getSku());
            try {
                this.consumer.consume(purchase);
            } catch (IabException e) {
                iabResult = e.result;
            }
            // Copied into a final local so the posted Runnable captures this item's own result.
            final IabResult result = iabResult;
            this.callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConsumeFinished(purchase, result);
                }
            });
        }
        // Runs once, after all items are consumed, while the per-item callbacks may still be
        // queued on the handler.
        this.consumer.endAsync();
    }
}
