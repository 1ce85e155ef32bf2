/*
 * A last-moment test of whether a reminder should still be delivered. It is Serializable, like
 * LocalRemind.
 */
package ru.talrifen.mcp.reminder;

import android.support.annotation.WorkerThread;

import java.io.Serializable;

public interface LocalRemindPreviewChecker extends Serializable {

    @WorkerThread
    boolean previewCheck(LocalRemind localRemind);

}
