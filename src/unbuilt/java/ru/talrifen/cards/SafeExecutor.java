/*
 * Wraps another executor so that each submitted task runs inside a guard that logs any Exception
 * instead of letting it reach the executing thread.
 */
package ru.talrifen.cards;

import java.util.concurrent.Executor;

public class SafeExecutor implements Executor {
    public final Executor delegate;

    public SafeExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override public void execute(final Runnable command) {
        delegate.execute(new SafeRunnable(command));
    }

    public static class SafeRunnable implements Runnable {
        public final Runnable delegate;

        public SafeRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        /**
         * Only Exception is caught, so Errors still propagate; a failed task is logged and
         * dropped, giving the submitter no signal.
         */
        @Override public void run() {
            try {
                delegate.run();
            } catch (Exception e) {
                IntentUtils.logError("Executor", "Background execution failure.", e);
            }
        }
    }
}
