/*
 * Runnable that, when run, gives its task and timeout to a FlushController and then dispatches the
 * task through it, passing the captured priority, expiry and notify flag.
 */
package ru.talrifen.cards;

public final class DispatchJob implements Runnable {
    public final int priority;
    public final FlushController scheduler;
    public final FlushItem task;
    public final long timeoutMillis;
    public final long expiryMillis;
    public final boolean notifyOnComplete;

    public DispatchJob(FlushController scheduler, FlushItem task, long timeoutMillis, int priority, long expiryMillis, boolean notifyOnComplete) {
        this.scheduler = scheduler;
        this.task = task;
        this.timeoutMillis = timeoutMillis;
        this.priority = priority;
        this.expiryMillis = expiryMillis;
        this.notifyOnComplete = notifyOnComplete;
    }

    @Override
    public final void run() {
        this.scheduler.setItem(this.task);
        this.scheduler.updateTimeout(this.timeoutMillis, false);
        // setItem and updateTimeout run first, so the controller already holds this task and
        // timeout when dispatch receives them, together with a fixed true flag.
        FlushController.dispatch(this.scheduler, this.task, this.priority, this.expiryMillis, true, this.notifyOnComplete);
    }
}
