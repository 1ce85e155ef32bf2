/*
 * Blocking observer that keeps only the first item, then disposes upstream and counts down; an
 * error is recorded only if no value arrived first.
 */
package ru.talrifen.cards;

public final class FirstValueSubscriber<T> extends BlockingObserverBase<T> {

    @Override
    public void onError(Throwable throwable) {
        if (value == null) {
            error = throwable;
        }
        countDown();
    }

    @Override
    public void onNext(T value) {
        if (this.value == null) {
            this.value = value;
            upstream.dispose();
            countDown();
        }
    }
}
