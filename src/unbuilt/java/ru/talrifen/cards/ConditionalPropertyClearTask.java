/*
 * A task bound to an AnalyticsTracker that, when run, forwards its stored origin, name and params
 * to the tracker's measurement service to clear a conditional user property.
 */
package ru.talrifen.cards;

import android.os.Bundle;

public final class ConditionalPropertyClearTask extends AnalyticsTracker.Task {
    public final String origin;
    public final String name;
    public final AnalyticsTracker tracker;
    public final Bundle params;

    public ConditionalPropertyClearTask(
            AnalyticsTracker tracker,
            String origin,
            String name,
            Bundle params
    ) {
        // This qualified super call makes tracker the enclosing instance of the inner Task
        // superclass.
        tracker.super(true);
        this.tracker = tracker;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    @Override
    public final void run() {
        tracker.measurementService.clearConditionalUserProperty(origin, name, params);
    }
}
