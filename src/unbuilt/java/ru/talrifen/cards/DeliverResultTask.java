/*
 * Runnable that passes one stored ConnectionResult to a ResultDispatcher callback when run, so
 * delivery can be posted to a thread or queue.
 */
package ru.talrifen.cards;

public final class DeliverResultTask implements Runnable {
    public final ResultDispatcher.Callback callback;
    public final ConnectionResult result;

    public DeliverResultTask(ResultDispatcher.Callback callback, ConnectionResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        this.callback.onResult(this.result);
    }
}
