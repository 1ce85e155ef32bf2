/*
 * Observer callbacks for a stream: subscription, each item, error and completion.
 */
package ru.talrifen.cards;

public interface StreamObserver<T> {
    void onComplete();

    void onError(Throwable error);

    void onNext(T t);

    void onSubscribe(StreamSubscription subscription);
}
