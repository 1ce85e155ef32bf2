/*
 * When run, refreshes the EventHolder's parent by calling its update method; run does nothing
 * else.
 */
package ru.talrifen.cards;

public final class DelayedActionRunnable implements Runnable {
    public final EventHolder holder;
    public final boolean enabled;

    public DelayedActionRunnable(EventHolder holder, boolean enabled) {
        this.holder = holder;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        holder.parent.update();
    }
}
