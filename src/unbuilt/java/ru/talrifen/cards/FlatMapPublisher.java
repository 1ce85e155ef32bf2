/*
 * Maps one stored value to a Publisher at subscription time and relays that Publisher to the
 * subscriber. A mapper failure or a null result sends an error to the subscriber. A Callable
 * publisher is read synchronously and emitted as a scalar, and any other publisher is subscribed
 * directly.
 */
package ru.talrifen.cards;

import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.ScalarSubscription;

import java.util.concurrent.Callable;

public final class FlatMapPublisher<T, R> extends Flowable<R> {

    public final T value;

    public final Mapper<? super T, ? extends Publisher<? extends R>> mapper;

    public FlatMapPublisher(T value, Mapper<? super T, ? extends Publisher<? extends R>> mapper) {
        this.value = value;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(StreamObserver<? super R> s) {
        Publisher<? extends R> other;

        try {
            other = Preconditions2.requireNonNull(mapper.apply(value), "The mapper returned a null Publisher");
        } catch (Throwable e) {
            EmptySubscription.error(e, s);
            return;
        }

        if (other instanceof Callable) {
            R v;

            try {
                v = ((Callable<R>)other).call();
            } catch (Throwable ex) {
                Checks.throwIfFatal(ex);
                EmptySubscription.error(ex, s);
                return;
            }

            // A Callable that yields null counts as an empty source, so the subscriber only
            // completes; a non-null value is served through a ScalarSubscription that emits it on
            // request.
            if (v == null) {
                EmptySubscription.complete(s);
            } else {
                s.onSubscribe(new ScalarSubscription<R>(s, v));
            }
        } else {
            ((Flowable) other).subscribe(s);
        }
    }
}
