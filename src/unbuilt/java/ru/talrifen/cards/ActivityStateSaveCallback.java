package ru.talrifen.cards;

import android.app.Activity;

public final class ActivityStateSaveCallback extends AnalyticsTracker.OnBackPressedCallback {
    public final AnalyticsTracker.ActivityScope scope;
    public final Activity activity;
    public final ScreenCallback callback;

    public ActivityStateSaveCallback(AnalyticsTracker.ActivityScope activityScope, Activity activity, ScreenCallback screenCallback) {
        // the superclass is an inner class of the tracker, so the tracker instance is passed explicitly
        activityScope.this$0.super(true);
        this.scope = activityScope;
        this.activity = activity;
        this.callback = screenCallback;
    }

    @Override // ru.talrifen.cards.AnalyticsTracker.OnBackPressedCallback
    public final void execute() {
        // Each call wraps the activity in a new ActivityHolder and passes the inherited timestamp
        // to the tracker's delegate.
        this.scope.this$0.delegate.onActivitySaveInstanceState(new ActivityHolder<>(this.activity), this.callback, this.timestamp);
    }
}
