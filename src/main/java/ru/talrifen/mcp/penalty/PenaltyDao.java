/*
 * Storage for penalties, called on worker threads. The manager passes a null filter to read every
 * row, and treats a true result from addPenalties as new penalties having arrived, which triggers
 * ADD.
 */
package ru.talrifen.mcp.penalty;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Penalty;

public interface PenaltyDao {

    @NonNull
    @WorkerThread
    List<Penalty> getPenalties(Map<String, Object> filter);

    @WorkerThread
    boolean addPenalty(@NonNull Penalty penalty);

    @WorkerThread
    boolean updatePenalty(@NonNull Penalty penalty);

    @WorkerThread
    boolean deletePenalty(@NonNull Penalty penalty);

    @WorkerThread
    boolean addPenalties(@NonNull List<Penalty> penalties, @NonNull Document document);
}
