/*
 * Task that reports an activity stop to the scope's screen tracker.
 */
package ru.talrifen.cards;

import android.app.Activity;

public final class ActivityStopTask extends AnalyticsTracker.OnBackPressedCallback {
    public final AnalyticsTracker.ActivityScope scope;
    public final Activity activity;

    public ActivityStopTask(AnalyticsTracker.ActivityScope activityScope, Activity activity) {
        // The qualified super call makes the scope's tracker the enclosing instance of this inner
        // callback.
        activityScope.tracker.super(true);
        this.scope = activityScope;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        ScreenTracker screenTracker = this.scope.tracker.screenTracker;
        Activity activity = this.activity;
        // Wraps the activity in an ActivityHolder and passes it on together with the inherited
        // eventTime.
        screenTracker.onActivityStopped(new ActivityHolder<>(activity), eventTime);
    }
}
