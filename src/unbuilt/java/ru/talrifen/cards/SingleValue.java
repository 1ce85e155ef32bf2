/*
 * Flowable that holds one fixed value. Each subscriber gets a ScalarSubscription for it, and
 * call() returns the value directly so callers can read it without subscribing.
 */
package ru.talrifen.cards;

import io.reactivex.internal.subscriptions.ScalarSubscription;

public final class SingleValue<T> extends FlowableBase<T> implements ScalarValueSource<T> {
    public final T value;

    public SingleValue(T value) {
        this.value = value;
    }

    @Override
    public void subscribeActual(FlowSubscriber<? super T> observer) {
        observer.onSubscribe(new ScalarSubscription<>(observer, value));
    }

    @Override
    public T call() {
        return value;
    }
}
