/*
 * Declares the penalty operations the app uses: reading and filtering penalties, adding, updating
 * and removing them, recording payment state, listener registration, throttled syncing with the
 * server, and totalling amounts. Methods marked @WorkerThread must be called off the main thread.
 */
package ru.talrifen.mcp.penalty;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import java.math.BigDecimal;
import java.util.List;

import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.penalty.predicate.PenaltyPredicate;
import ru.tinkoff.core.model.money.MoneyAmount;

public interface PenaltiesManager {

    @NonNull
    List<Penalty> getPenalties(@Nullable PenaltyPredicate... predicates);

    void addPenalty(@NonNull Penalty penalty);

    boolean removePenalty(@NonNull Penalty penalty);

    @WorkerThread
    void updatePenalty(@NonNull Penalty penaltyNew);

    void setPenaltyPayed(@NonNull Penalty penalty);

    @WorkerThread
    void setPenaltyPayedWithCommission(@NonNull Penalty penalty, @NonNull BigDecimal commission);

    void setPenaltyUnPayed(@NonNull Penalty penalty);

    void addPenaltiesManagerListener(@NonNull PenaltiesManagerListener penaltiesManagerListener);

    void removePenaltiesManagerListener(@NonNull PenaltiesManagerListener penaltiesManagerListener);

    /**
     * In the implementation a null time deletes the stored next-sync time, so the next sync call
     * runs at once.
     */
    void nextSyncPenaltiesTime(Long time);

    @WorkerThread
    boolean syncPenaltiesWithServer() throws ServerException;

    boolean isSyncProcessRunning();

    @WorkerThread
    void updateCache();

    void clearCache();

    @Nullable
    @WorkerThread
    Penalty getPenaltyByAct(@NonNull String actNumber) throws ServerException;

    /**
     * A null list yields a zero amount.
     */
    @NonNull
    MoneyAmount getPenaltiesAmount(@Nullable List<Penalty> penalties);
}
