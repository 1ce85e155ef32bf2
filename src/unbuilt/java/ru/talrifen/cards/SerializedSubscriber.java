/*
 * Serializes onNext, onError and onComplete from callers that may run at the same time, so the
 * downstream subscriber gets them one at a time. The caller that sets emitting under the lock
 * delivers directly. Callers arriving meanwhile add NotificationLite entries to queue, and the
 * emitting caller's drainLoop hands batches to downstream until no queue remains. The volatile
 * done flag stops later signals and is checked once before the lock and again inside it. request
 * and cancel go straight to upstream.
 */
package ru.talrifen.cards;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.NotificationLite;

public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription2 {
    public final Subscriber<? super T> downstream;

    public final boolean delayError;

    public Subscription2 upstream;

    /**
     * Guarded by this; true while one caller owns delivery to downstream.
     */
    public boolean emitting;

    /**
     * Created with capacity 4 only when a signal arrives during emission; drainLoop takes it and
     * sets it back to null.
     */
    public ArrayBuffer<Object> queue;

    public volatile boolean done;

    public SerializedSubscriber(Subscriber<? super T> actual) {
        this.downstream = actual;
        this.delayError = false;
    }

    @Override
    public void onSubscribe(Subscription2 s) {
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        // A null item cancels upstream and ends the stream through onError with a
        // NullPointerException.
        if (t == null) {
            upstream.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            // Another caller is delivering, so the item is queued for its drainLoop instead of
            // reaching downstream here.
            if (emitting) {
                ArrayBuffer<Object> q = queue;
                if (q == null) {
                    q = new ArrayBuffer<>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        // Delivered outside the lock; drainLoop then forwards anything queued meanwhile and clears
        // emitting when nothing is left.
        downstream.onNext(t);
        drainLoop();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            AppUtils.reportUnhandledError(t);
        } else {
            boolean reportError;
            synchronized (this) {
                if (done) {
                    reportError = true;
                } else {
                    reportError = false;
                    // While another caller emits, the error is stored and done is set; delayError
                    // is always false from the constructor, so the error goes in through setFirst
                    // rather than being appended.
                    if (emitting) {
                        done = true;
                        ArrayBuffer<Object> q = queue;
                        if (q == null) {
                            q = new ArrayBuffer<>(4);
                            queue = q;
                        }
                        Object error = NotificationLite.error(t);
                        if (delayError) {
                            q.add(error);
                        } else {
                            q.setFirst(error);
                        }
                        return;
                    }
                    done = true;
                    emitting = true;
                }
            }
            // An error arriving after done goes to AppUtils.reportUnhandledError instead of
            // downstream.
            if (reportError) {
                AppUtils.reportUnhandledError(t);
            } else {
                downstream.onError(t);
            }
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                ArrayBuffer<Object> q = queue;
                if (q == null) {
                    q = new ArrayBuffer<>(4);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }
            // Setting emitting along with done stops any later signal from reaching downstream.
            done = true;
            emitting = true;
        }
        downstream.onComplete();
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    public void drainLoop() {
        for (; ; ) {
            ArrayBuffer<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // When drainTo returns true the loop stops at once, and emitting stays set, so no
            // further signal gets through.
            if (q.drainTo(downstream)) {
                return;
            }
        }
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }
}
