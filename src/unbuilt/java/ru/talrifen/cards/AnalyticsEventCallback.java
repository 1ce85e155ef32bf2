/*
 * Defers one analytics event: the constructor captures its name, action, params, two flags and an
 * optional time, and execute later hands them to tracker.service.logEvent.
 */
package ru.talrifen.cards;

import android.os.Bundle;

public final class AnalyticsEventCallback
    extends AnalyticsTracker.OnBackPressedCallback {

    public final boolean includeInternal;
    public final boolean includeSystem;
    public final String eventAction;
    public final String eventName;
    public final Long value;
    public final Bundle params;
    public final AnalyticsTracker tracker;

    public AnalyticsEventCallback(AnalyticsTracker tracker, Long timestamp, String eventName, String eventAction, Bundle params, boolean includeInternal, boolean includeSystem) {
        // tracker.super(true) is required because the base type is an inner class of
        // AnalyticsTracker, so tracker becomes its enclosing instance.
        tracker.super(true);
        this.tracker = tracker;
        this.value = timestamp;
        this.eventName = eventName;
        this.eventAction = eventAction;
        this.params = params;
        this.includeInternal = includeInternal;
        this.includeSystem = includeSystem;
    }

    @Override
    public final void execute() {
        // When value is null, timestamp is passed instead, so a time given at construction takes
        // precedence.
        tracker.service.logEvent(
                this.eventName,
                this.eventAction,
                this.params,
                this.includeInternal,
                this.includeSystem,
                this.value != null ? this.value : timestamp);
    }
}
