/*
 * Callable that looks up a vehicle asset by series number in the use case's document repository
 * and wraps the lookup result in Optional.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.domain.document.VehicleAsset

class LicenseSeriesCallable(
    private val useCase: OsagoDocumentUseCaseImpl,
    private val seriesNumber: String
) : Callable<Optional<VehicleAsset>> {

    override fun call(): Optional<VehicleAsset> =
        Optional(useCase.documentRepository.findVehicleAssetByNumber(seriesNumber))
}
