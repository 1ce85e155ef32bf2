package ru.talrifen.cards;

import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * Signals an onError immediately to subscribers.
 *
 * @param <T> the value type
 */
public final class ErrorObservable<T> extends RxMaybe<T> {
    public final Throwable throwable;

    public ErrorObservable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public void subscribeActual(RxMaybeObserver<? super T> observer) {
        // Subscribers always receive onSubscribe before the error, as the observer contract
        // requires.
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        // Every subscriber gets the same Throwable instance.
        observer.onError(throwable);
    }
}
