/*
 * Runnable that hands result.getResult() to the holder's listener while holding holder.lock, and
 * skips delivery when no listener is set.
 */
package ru.talrifen.cards;

public final class ResultNotifier implements Runnable {
    public final ResultHolder3 holder;
    public final ResultSource  result;

    public ResultNotifier(ResultHolder3 holder, ResultSource result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public final void run() {
        // The null check and the callback run under the same lock, so the listener cannot change
        // between them.
        synchronized (this.holder.lock) {
            if (this.holder.listener != null) {
                this.holder.listener.onSuccess(this.result.getResult());
            }
        }
    }
}
