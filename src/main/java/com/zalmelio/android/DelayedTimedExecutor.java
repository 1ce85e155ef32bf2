/*
 * Runs one runnable on the main thread after a fixed delay, and restarts the countdown on each
 * call to run. Each run first removes the pending post, then posts a fresh wrapper to a Handler
 * bound to the main looper. So the runnable fires only once the delay passes with no further run
 * call. cancel drops the pending wrapper without running it.
 */
package com.zalmelio.android;

import android.os.Handler;
import android.os.Looper;

public class DelayedTimedExecutor {
    private final long updateDelay;
    /**
     * Bound to the main looper, so the runnable always executes on the UI thread, whichever thread
     * calls run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RunnableWrapper runnableWrapper;
    private Runnable runnable;

    public DelayedTimedExecutor(long updateDelay, Runnable runnable) {
        this.updateDelay = updateDelay;
        this.runnable = runnable;
    }

    public void run() {
        if (runnable == null) {

            throw new IllegalStateException("No runnable to run");
        }

        cancel();

        runnableWrapper = new RunnableWrapper(runnable);
        handler.postDelayed(runnableWrapper, updateDelay);

    }

    public void cancel() {
        if (runnable != null) {

            handler.removeCallbacks(runnableWrapper);
        }
    }

    private final class RunnableWrapper implements Runnable {
        private Runnable runnable;

        private RunnableWrapper(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }
    }

}
