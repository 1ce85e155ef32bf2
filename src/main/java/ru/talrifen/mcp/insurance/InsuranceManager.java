/*
 * Declares the operations on a user's insurances: adding, editing and removing them, syncing with
 * the server and locally, disabling notifications for one, and querying with optional predicates.
 * Methods marked WorkerThread are meant to run off the main thread. Server failures surface as
 * ServerException and storage failures as SQLException.
 */
package ru.talrifen.mcp.insurance;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import java.sql.SQLException;
import java.util.List;

import ru.talrifen.mcp.insurance.predicate.InsurancePredicate;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.network.exception.ServerException;

public interface InsuranceManager {

    @WorkerThread
    void addInsurance(@NonNull Insurance insurance) throws ServerException, SQLException;

    @WorkerThread
    void editInsurance(@NonNull Insurance insurance) throws ServerException, SQLException;

    @WorkerThread
    void removeInsurance(@NonNull Insurance insurance) throws ServerException;

    @WorkerThread
    void syncWithServer() throws ServerException;

    @WorkerThread
    void syncLocalInsurances();

    /**
     * Takes a Document rather than a single Insurance.
     */
    @WorkerThread
    void removeInsurances(@NonNull Document document) throws ServerException;

    @WorkerThread
    void markAsNotificationDisabled(@NonNull Insurance insurance) throws SQLException;

    /**
     * This method and the listener methods carry no WorkerThread mark, unlike the others.
     */
    void startSyncService();

    void addInsuranceManagerListener(@NonNull InsuranceManagerListener listener);

    void removeInsuranceManagerListener(@NonNull InsuranceManagerListener listener);

    @NonNull
    @WorkerThread
    List<Insurance> getInsurances(@Nullable InsurancePredicate... insurancePredicate);
}
