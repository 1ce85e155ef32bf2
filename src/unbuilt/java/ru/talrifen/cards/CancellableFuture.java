/*
 * A CompletableFuture whose cancel also cancels the held AdapterCall when mayInterruptIfRunning is
 * true.
 */
package ru.talrifen.cards;

import java.util.concurrent.CompletableFuture;

public class CancellableFuture extends CompletableFuture {

    public final AdapterCall delegate;

    public CancellableFuture(FutureCallAdapterFactory.CallBuilder builder, AdapterCall call) {
        this.delegate = call;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only an interrupting cancel reaches the call; cancel(false) just marks the future
        // cancelled.
        if (mayInterruptIfRunning) {
            delegate.cancel();
        }
        return super.cancel(mayInterruptIfRunning);
    }
}
