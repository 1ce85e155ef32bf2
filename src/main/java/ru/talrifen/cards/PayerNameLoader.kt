/*
 * Looks up a name for the payer of fines. getPossiblePayerName tries three sources in order: the
 * name stored in the payment repository, names on the vehicle documents of the fines'
 * subscriptions, then the driver names on the fines themselves, and normalizes whichever it finds.
 * payerName only exposes the stored name.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.Fine
import io.reactivex.Scheduler
import io.reactivex.Observable

internal class PayerNameLoader(
    private val documentRepository: DocumentRepository,
    private val paymentRepository: FinePaymentRepository,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread),
    PayerNameUseCase {

    /**
     * The repository is read once, when the object is built, so every subscriber gets that
     * snapshot rather than the current stored name.
     */
    override val payerName: Observable<Optional<Name?>> = Observable.just(Optional(paymentRepository.getName()))

    override fun getPossiblePayerName(fines: List<Fine>): Observable<Optional<Name?>> {
        // fromCallable defers all lookups until subscription; doOnError logs a failure and still
        // passes it downstream.
        return Observable.fromCallable<Optional<Name?>> {
            var name: Name? = paymentRepository.getName()
            if (name == null) {
                name = findNameInVehicleAssets(fines)
            }
            if (name == null) {
                name = findNameInFines(fines)
            }
            Optional(name?.let { TextNormalizer.normalize(it) })
        }.doOnError { Logger.log(this::class.java.name, "Failed to load possible payer name", it) }
    }

    fun findNameInFines(fines: List<Fine>): Name? {
        for (fine in fines) {
            if (fine.driverFullName != null && fine.driverFullName!!.isValid()) {
                return fine.driverFullName
            }
        }
        return null
    }

    fun findNameInVehicleAssets(fines: List<Fine>): Name? {
        // Subscription ids are deduplicated so each asset is looked up once, and fines without one
        // are skipped; ids [a, null, a, b] give [a, b].
        val allVehicleAssetIds = fines.mapNotNull { it.subscriptionId }.distinct()
        for (assetId in allVehicleAssetIds) {
            val vehicleAsset = this.documentRepository.findVehicleAsset(assetId)
            if (vehicleAsset?.driverLicense?.name?.isValid() == true) return vehicleAsset.driverLicense?.name
            if (vehicleAsset?.vehicleLicense?.ownerName?.isValid() == true) return vehicleAsset.vehicleLicense!!.ownerName
            // The repository's driver licence is consulted only when the asset is missing or has
            // no licence; an asset licence with an invalid name blocks that lookup.
            val driverLicense = vehicleAsset?.driverLicense
                ?: this.documentRepository.findDriverLicense(
                    assetId
                )
            if (driverLicense?.name?.isValid() == true) return driverLicense.name
        }
        return null
    }
}
