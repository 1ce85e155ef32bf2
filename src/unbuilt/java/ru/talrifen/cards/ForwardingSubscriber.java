/*
 * Adapts a completion-only source, which reports only subscription, error and completion, to a
 * StreamSubscriber by handing itself over as that subscriber's subscription. No items flow, so
 * request does nothing, and cancel disposes the stored resource.
 */
package ru.talrifen.cards;

import io.reactivex.internal.disposables.DisposableHelper;

public final class ForwardingSubscriber<T> implements StreamSubscription, CompletionObserver {

    public final StreamSubscriber<? super T> downstream;

    public DisposableResource subscription;

    public ForwardingSubscriber(StreamSubscriber<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void request(long n) {

    }

    @Override
    public void cancel() {
        // Requires onSubscribe to have stored a resource first.
        this.subscription.dispose();
    }

    @Override
    public void onSubscribe(DisposableResource subscription) {
        if (DisposableHelper.validate(this.subscription, subscription)) {
            this.subscription = subscription;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        this.downstream.onError(throwable);
    }

    @Override
    public void onComplete() {
        this.downstream.onComplete();
    }
}
