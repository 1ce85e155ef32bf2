/*
 * A task bound to an AnalyticsTracker that stores one user property and, when run, sends it to the
 * tracker's measurement service wrapped in an ActivityHolder.
 */
package ru.talrifen.cards;

public final class UserPropertySetTask extends AnalyticsTracker.Task {
    public final String origin;
    public final String name;
    public final Object value;
    public final boolean flag;
    public final AnalyticsTracker tracker;

    public UserPropertySetTask(
            AnalyticsTracker tracker,
            String origin,
            String name,
            Object value,
            boolean flag
    ) {
        // This qualified super call makes tracker the enclosing instance of the inner Task
        // superclass.
        tracker.super(true);
        this.tracker = tracker;
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // timestamp is not declared in this class; it is inherited from Task.
        tracker.measurementService.setUserProperty(
                origin,
                name,
                new ActivityHolder<>(value),
                flag,
                timestamp
        );
    }
}
