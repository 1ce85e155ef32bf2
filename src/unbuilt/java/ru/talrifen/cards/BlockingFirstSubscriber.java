/*
 * Waits for the first value or error of a reactive stream: the one-count latch is released by the
 * first onNext, by onError or by onComplete, after which a waiting thread reads item or error.
 * Subscribing requests an unbounded amount, the first item cancels upstream, and a cancelled flag
 * set before or during subscription cancels the new subscription.
 */
package ru.talrifen.cards;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.CountDownLatch;

public final class BlockingFirstSubscriber extends CountDownLatch implements Subscriber {
    public Object item;
    public Throwable error;
    public Subscription2 subscription;

    public volatile boolean cancelled;

    public BlockingFirstSubscriber() {
        super(1);
    }

    private void signal() {
        countDown();
    }

    @Override
    public void onError(Throwable throwable) {
        // An error arriving after an item was kept has no reader, so it goes to the
        // unhandled-error report instead.
        if (item == null) {
            error = throwable;
        } else {
            AppUtils.reportUnhandledError(throwable);
        }

        signal();
    }

    @Override
    public void onNext(Object t) {
        if (item == null) {
            item = t;
            subscription.cancel();
            signal();
        }
    }

    @Override
    public final void onSubscribe(Subscription2 s) {
        // validate rejects a second subscription when one is already set.
        if (SubscriptionHelper.validate(subscription, s)) {
            subscription = s;
            if (!cancelled) {
                s.request(Long.MAX_VALUE);
                // Checked again because the volatile flag can be set while request runs.
                if (cancelled) {
                    subscription = SubscriptionHelper.CANCELLED;
                    s.cancel();
                }
            }
        }
    }

    @Override
    public final void onComplete() {
        // Completion without an item leaves both item and error null for the waiting thread.
        signal();
    }
}
