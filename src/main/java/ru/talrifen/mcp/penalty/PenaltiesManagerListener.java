/*
 * Callback for penalty changes; SYNC passes a null list, while ADD, UPDATE and REMOVE pass the
 * full cached penalty list.
 */
package ru.talrifen.mcp.penalty;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import java.util.List;

import ru.talrifen.mcp.model.Penalty;

public interface PenaltiesManagerListener {

    enum Action {
        ADD, UPDATE, REMOVE, SYNC
    }

    @WorkerThread
    void changedPenalties(@Nullable List<Penalty> penalties, @NonNull Action action);

}
