/*
 * Task that hands a fixed session timeout, in milliseconds, to the tracker's screen tracker when
 * it runs.
 */
package ru.talrifen.cards;

public final class SessionTimeoutTask extends AnalyticsTracker.OnBackPressedCallback {
    public final AnalyticsTracker tracker;
    public final long timeoutMillis;

    public SessionTimeoutTask(AnalyticsTracker analyticsTracker, long timeoutMillis) {
        // The qualified super call makes analyticsTracker the enclosing instance of this inner
        // callback.
        analyticsTracker.super(true);
        this.tracker = analyticsTracker;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void execute() {
        this.tracker.screenTracker.setSessionTimeoutDuration(this.timeoutMillis);
    }
}
