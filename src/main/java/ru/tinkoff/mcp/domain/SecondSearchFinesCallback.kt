/*
 * Starts a background sync of unpaid fines for only the given vehicles and drivers, wrapped in one
 * Documents value. The sync runs on the owner's thread scheduler without being awaited or
 * observed.
 */
package ru.tinkoff.mcp.domain

import ru.talrifen.cards.AppSearchFinesWithLoadRulesUseCase
import ru.talrifen.cards.AppUtils.subscribeAndForget
import ru.talrifen.cards.Documents
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset

internal class SecondSearchFinesCallback(
    private val owner: AppSearchFinesWithLoadRulesUseCase,
) : (List<VehicleAsset>, List<DriverLicense>) -> Unit {
    override fun invoke(
        vehicles: List<VehicleAsset>,
        drivers: List<DriverLicense>,
    ) {
        owner.searchFinesUseCase
            .syncUnpaidFines(Documents(vehicles, drivers))
            .subscribeOn(owner.threadScheduler)
            .subscribeAndForget()
    }
}
