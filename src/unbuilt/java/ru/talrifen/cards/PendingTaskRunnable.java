/*
 * When run, appends the given action to the owner's pendingActions list inside a
 * beginUpdate/endUpdate bracket, creating the list on first use.
 */
package ru.talrifen.cards;

import java.util.ArrayList;

public final class PendingTaskRunnable implements Runnable {
    public final StackConfig owner;
    public final Runnable action;

    public PendingTaskRunnable(StackConfig owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void run() {
        this.owner.beginUpdate();
        StackConfig config = this.owner;
        Runnable task = this.action;
        // Initialization runs before the list is read. The list is created lazily, so the first
        // queued action allocates it.
        config.ensureInitialized();
        if (config.pendingActions == null) {
            config.pendingActions = new ArrayList<>();
        }
        config.pendingActions.add(task);
        this.owner.endUpdate();
    }
}
