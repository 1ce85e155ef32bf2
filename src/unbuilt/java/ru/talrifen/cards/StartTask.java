/*
 * StateTask that, when executed, reports a connection to the owner host's connection callbacks and
 * passes a null Bundle.
 */
package ru.talrifen.cards;

import android.os.Bundle;

public final class StartTask extends StateTask {
    public final ConnectionHandler owner;

    public StartTask(ConnectionHandler owner, TaskState state) {
        super(state);
        this.owner = owner;
    }

    @Override
    public final void execute() {
        this.owner.host.connectionCallbacks.onConnected((Bundle) null);
    }
}
