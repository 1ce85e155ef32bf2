/*
 * A Single that, on each subscription, subscribes the incoming observer directly to its source,
 * which must itself be a Single.
 */
package ru.talrifen.cards;

public final class WrappedPublisher<T> extends Single<T> {
    public final SourcePublisher<T> source;

    public WrappedPublisher(SourcePublisher<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(PublisherSubscriber<? super T> observer) {
        ((Single) source).subscribe(observer);
    }
}
