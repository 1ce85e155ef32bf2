/*
 * A Single that runs the callable once for each subscription and emits either its result or the
 * error it throws. The Disposable is handed to the observer first, so the observer can cancel
 * before the call or while it runs.
 */
package ru.talrifen.cards;

import java.util.concurrent.Callable;

public final class SingleFromCallable<T> extends Single<T> {
    public final Callable<? extends T> callable;

    public SingleFromCallable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(PublisherSubscriber<? super T> observer) {
        Disposable d = DoubleCheck.disposable();
        observer.onSubscribe(d);
        if (d.isDisposed()) {
            return;
        }

        T value;
        try {
            value = callable.call();
            Preconditions2.requireNonNull(value, "The callable returned a null value");
        } catch (Throwable e) {
            DoubleCheck.throwIfFatal(e);
            // Once the observer has disposed, nobody is listening, so the error goes to
            // AppUtils.reportUnhandledError instead of onError.
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                AppUtils.reportUnhandledError(e);
            }
            return;
        }

        if (!d.isDisposed()) {
            observer.onSuccess(value);
        }
    }
}
