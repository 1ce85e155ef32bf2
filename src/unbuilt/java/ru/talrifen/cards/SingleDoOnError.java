/*
 * Runs a side-effect consumer on the error of an upstream Single before passing that error down;
 * subscription and success signals are forwarded unchanged.
 */
package ru.talrifen.cards;

import io.reactivex.exceptions.CompositeException;

public final class SingleDoOnError<T> extends Single<T> {
    public final SourcePublisher<T> source;

    public final Consumer<? super Throwable> onErrorConsumer;

    public SingleDoOnError(SourcePublisher<T> source, Consumer<? super Throwable> onErrorConsumer) {
        this.source = source;
        this.onErrorConsumer = onErrorConsumer;
    }

    @Override
    public void subscribeActual(PublisherSubscriber<? super T> s) {
        ((Single) source).subscribe(new DoOnErrorObserver(s));
    }

    public final class DoOnErrorObserver implements PublisherSubscriber<T> {
        public final PublisherSubscriber<? super T> downstream;

        public DoOnErrorObserver(PublisherSubscriber<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            // If the consumer throws, the original error and the consumer's are combined into a
            // CompositeException, so neither is lost and downstream still gets exactly one
            // onError.
            try {
                onErrorConsumer.accept(e);
            } catch (Throwable ex) {
                ErrorUtils.throwIfFatal(ex);
                e = new CompositeException(e, ex);
            }
            downstream.onError(e);
        }
    }

}
