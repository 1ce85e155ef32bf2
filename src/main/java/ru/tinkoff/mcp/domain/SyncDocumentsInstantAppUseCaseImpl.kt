/*
 * Reconciles the vehicle licenses held by the instant-app state with the vehicle assets stored in
 * the document repository, and exposes whether that reconciliation is running. dismiss does the
 * work under the global SyncLock.LOCK: it raises the shared syncing flag and schedules
 * SyncRunnable, compares the two lists in one repository transaction, then clears the flag and
 * schedules SyncInstantAppRunnable. The listener list and the flag live in the companion object,
 * so every instance shares them.
 */
package ru.tinkoff.mcp.domain

import java.util.concurrent.atomic.AtomicBoolean
import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.DialogListener
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.InstantAppState
import ru.talrifen.cards.SyncDocumentsUseCase
import ru.talrifen.cards.PlaceholderMarker
import io.reactivex.Scheduler
import ru.talrifen.cards.SyncInstantAppRunnable
import ru.talrifen.cards.SyncLock
import ru.talrifen.cards.SyncRunnable
import ru.tinkoff.mcp.domain.document.VehicleAsset

class SyncDocumentsInstantAppUseCaseImpl(
    private val instantAppManager: PlaceholderMarker,
    private val documentRepository: DocumentRepository,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), SyncDocumentsUseCase {

    override fun addListener(listener: DialogListener) {
        listeners.add(listener)
    }

    /**
     * Reads the shared flag, so it reports a sync started by any instance.
     */
    override fun isShown() = syncing.get()

    override fun removeListener(listener: DialogListener) {
        listeners.remove(listener)
    }

    override fun dismiss() {
        synchronized(SyncLock.LOCK) {
            try {
                // Set before any work, so isShown is true while the lists are read and compared.
                syncing.set(true)
                postExecutionThread.scheduleDirect(SyncRunnable)
                // The cast throws ClassCastException if the manager is not an InstantAppState; the
                // finally block still resets the flag.
                val cookiesVehicleLicenses =
                    (instantAppManager as InstantAppState)
                        .licenseStore.getVehicleLicenses()
                // Blocks until the repository emits its first list of assets, and copies it so
                // matched entries can be removed below.
                val localVehicleLicenses = documentRepository.getVehicleAssets().
                    blockingFirst().toMutableList()
                // Reconcile the instant app's vehicle licenses with the locally stored ones
                documentRepository.runInTransaction {
                    // Each instant-app license takes the first local asset with the same series
                    // number, and that asset is then removed, so a repeated series number matches
                    // the next local asset or none.
                    for (license in cookiesVehicleLicenses) {
                        val sameLocalLicense = localVehicleLicenses.
                            firstOrNull{it.vehicleLicense.seriesNumber == license.seriesNumber }

                        // A license with no local match has its persistent ids zeroed and is
                        // passed to deleteVehicleAsset wrapped in a new VehicleAsset.
                        if (sameLocalLicense == null) {
                            license.persistentId = 0
                            license.subscription?.apply {
                                persistentId = 0
                            }
                            documentRepository.deleteVehicleAsset(
                                VehicleAsset(
                                    vehicleLicense = license
                                )
                            )
                        } else {
                            localVehicleLicenses.remove(sameLocalLicense)
                        }
                    }
                    // Only local assets that no instant-app license matched remain here, and each
                    // is saved.
                    for (localVehicleLicense in localVehicleLicenses) {
                        documentRepository.saveVehicleAsset(localVehicleLicense)
                    }
                }
            } finally {
                syncing.set(false)
                postExecutionThread.scheduleDirect(SyncInstantAppRunnable)
            }
        }
    }

    companion object {
        val listeners = mutableListOf<DialogListener>()
        val syncing = AtomicBoolean()
    }
}
