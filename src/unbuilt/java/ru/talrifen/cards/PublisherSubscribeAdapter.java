/*
 * Turns a Flowable-backed source into a Completable that signals only completion or error.
 * subscribeActual subscribes a DisposableSubscriberAdapter to the source. The adapter hands itself
 * downstream as the Disposable, requests every item, drops each one, and forwards onError and
 * onComplete. Disposing it cancels the upstream subscription and marks it CANCELLED.
 */
package ru.talrifen.cards;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

public final class PublisherSubscribeAdapter<T> extends Completable {

    public final TypedMarker<T> source;

    public PublisherSubscribeAdapter(final TypedMarker<T> source) {
        this.source = source;

    }

    @Override
    public void subscribeActual(final Cancellable s) {
        // The source is cast to Flowable here, so a source of any other type fails with
        // ClassCastException at subscribe time.
        final DisposableSubscriberAdapter<T> parent = new DisposableSubscriberAdapter<>(s);
        ((Flowable) source).subscribe(parent);
    }

    public static final class DisposableSubscriberAdapter<T> implements FlowableSubscriber<T>, Disposable {

        public final Cancellable downstream;
        public ru.talrifen.cards.Subscription2 subscription;

        public DisposableSubscriberAdapter(final Cancellable downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            subscription.cancel();
            // Storing the CANCELLED marker is what isDisposed checks.
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return subscription == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onSubscribe(final Subscription2 s) {
            // validate lets the first subscription through and rejects any later one, so
            // downstream.onSubscribe runs at most once.
            if (SubscriptionHelper.validate(subscription, s)) {
                subscription = s;
                downstream.onSubscribe(this);
                // Requests an unbounded number of items, since each one is discarded anyway.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(final T t) {
        }

        @Override
        public void onError(final Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
