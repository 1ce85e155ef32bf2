/*
 * Callable that reads one vehicle asset by its key from the owner's document repository each time
 * call runs.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.domain.document.VehicleAsset

class VehicleAssetByNumberCallable<V>(
        private val owner: OsagoDocumentUseCaseImpl,
        private val key: String
) : Callable<VehicleAsset> {
    /**
     * Throws IllegalStateException when the repository has no asset for key, so callers get an
     * error instead of a null.
     */
    override fun call() = checkNotNull(owner.documentRepository.findVehicleAssetByNumber(key))
}
