/*
 * Receives a reminder once LocalRemind.notifyIfNeed finds that it should be delivered.
 */
package ru.talrifen.mcp.reminder;

import android.support.annotation.WorkerThread;

public interface LocalRemindPerformer {

    @WorkerThread
    void notifyLocalRemind(LocalRemind localRemind);

}
