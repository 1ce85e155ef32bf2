/*
 * Defers one DAO call until call() runs, on whatever thread invokes it. The pair holds vehicle
 * states first and driver licenses second.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable

/**
 * Loads every vehicle and driver license row through the DAO when called.
 */
class DocumentsLoadCallable(
    private val provider: DocumentDao
) : Callable<Pair<List<VehicleInfoState>, List<DbDriverLicenseWithSubscription>>> {
    override fun call(): Pair<List<VehicleInfoState>, List<DbDriverLicenseWithSubscription>> {
        return provider.replaceAllVehicleDataInTransaction()
    }
}
