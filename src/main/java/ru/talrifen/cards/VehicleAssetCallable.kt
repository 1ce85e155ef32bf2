/*
 * Reads the vehicle asset being edited and the attached-driver edit flag from a modification use
 * case. It returns them together as a pair when called.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl

class VehicleAssetCallable(private val modificationUseCase: ModificationDocumentUseCaseImpl) : Callable<Pair<VehicleAsset, Boolean>> {
    override fun call(): Pair<VehicleAsset, Boolean> {
        // Throws IllegalStateException unless the use case is in edit mode. The !! on the next
        // line also throws if there is no current vehicle asset.
        check(modificationUseCase.isEditMode) { "Init use case in edit mode to delete vehicle" }
        val editVehicleAsset = modificationUseCase.currentVehicleAsset()!!
        val editAttachedDriver = modificationUseCase.driverFlags.isEditAttachedDriver
        return editVehicleAsset to editAttachedDriver
    }
}
