/*
 * Blocks a caller until a Single, Maybe or Completable source delivers its one terminal signal,
 * using a latch with a count of one. The callbacks store the value or error and count down.
 * blockingGet waits, then rethrows the error or returns the value, which is null after a
 * completion without a value. Interruption cancels the upstream, either at once or as soon as
 * onSubscribe arrives.
 */
package ru.talrifen.cards;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.CountDownLatch;

public final class BlockingSingleObserver<T> extends CountDownLatch
                implements SingleObserver<T>, CompletableObserver, MaybeObserver<T> {

    public T value;
    public Throwable error;

    public Disposable upstream;
    public volatile boolean cancelled;

    /**
     * Constructs a blocking consumer instance.
     */
    public BlockingSingleObserver() {
        super(1);
    }

    @Override
    public void onSuccess(T value) {
        this.value = value;
        countDown();
    }

    @Override
    public void onError(Throwable e) {
        this.error = e;
        countDown();
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.upstream = d;
        // If blockingGet was interrupted before subscription, the late Disposable is disposed
        // immediately.
        if (cancelled) {
            d.dispose();
        }
    }

    @Override
    public void onComplete() {
        countDown();
    }

    /**
     * Block until the first signal arrives and return it as is.
     *
     * @return the value received
     */
    public T blockingGet() {
        if (getCount() != 0) {
            try {
                await();
            } catch (InterruptedException ex) {
                cancelled = true;
                Disposable d = upstream;
                if (d != null) {
                    d.dispose();
                }
                throw ExceptionHelper.wrapOrThrow(ex);
            }
        }

        Throwable e = error;
        if (e != null) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
        return value;
    }

}
