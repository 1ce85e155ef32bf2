/*
 * Observer-style contract: items via onNext, termination via onError or onComplete, and a
 * Disposable in onSubscribe.
 */
package ru.talrifen.cards;

public interface Subject2<T> {

    void onNext(T event);

    void onError(Throwable error);

    void onComplete();

    void onSubscribe(Disposable d);
}
