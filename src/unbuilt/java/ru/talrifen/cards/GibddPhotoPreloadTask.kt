/*
 * Preloads violation photos at low priority for GIBDD fines that match the user's local documents.
 * call loads the local documents, keeps GIBDD fines that match them, and sends one preload request
 * per fine. Each request carries the fine's original UIN, the plate from its vehicle license when
 * one is found, and notification settings built from the fine's uin.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.photo.PreloadPhotosUseCaseImpl
import ru.tinkoff.violationphoto.photo.Priority
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest

internal class GibddPhotoPreloadTask(
    private val preloadPhotosUseCase: PreloadPhotosUseCaseImpl,
    private val fines: List<Fine>
) : Callable<Unit> {

    override fun call() {
        // blockingGet blocks the thread running call until documents load and rethrows a failure
        // out of call.
        val localDocuments = preloadPhotosUseCase.documentsRepository.localDocuments().blockingGet()
        val finesForPreload = fines.filter { fine ->
            fine.isGivenByGIBDD && preloadPhotosUseCase.matchesDocuments(fine, localDocuments)
        }
        finesForPreload.forEach { fine ->
            val vehicleLicense = preloadPhotosUseCase.findVehicleLicense(localDocuments, fine)
            // When no license is found the request carries a null vehicle id.
            val vehicleId = vehicleLicense?.licensePlate
            preloadPhotosUseCase.photoPreloader.preload(PreloadGibddPhotoRequest(
                fine.originalUin,
                Priority.LOW,
                vehicleId,
                PreloadNotificationSettings(false, fine.uin).toMap()
            ))
        }
    }
}
