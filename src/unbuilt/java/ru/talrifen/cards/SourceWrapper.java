/*
 * Observable that passes each subscription on to the wrapped source; the cast requires that source
 * to be an ObservableBase.
 */
package ru.talrifen.cards;

public final class SourceWrapper<T> extends ObservableBase<T> {
    public final SubscribableSource<T> source;

    public SourceWrapper(SubscribableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ValueObserver<? super T> observer) {
        ((ObservableBase) source).subscribe(observer);
    }
}
