/*
 * Turns a fine identifier into the fine plus, when the fine belongs to an account, one document of
 * that account. searchFine delegates to findFineDetails, which validates the id, looks the fine up
 * locally and then through the service, and picks the document by the fine's own subscriptionId.
 * The invalid and not-found paths report a message to errorReporter and return null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.search.SearchFineForPushUseCase
import io.reactivex.Scheduler

class SearchFineForPushUseCaseImpl(
    private val documentRepository: DocumentRepository,
    private val fineRepository: FineRepository,
    private val fineActValidator: RegexValidator,
    private val fineService: FineService,
    private val errorReporter: ErrorReporter,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), FineDetailsUseCase, SearchFineForPushUseCase {

    override fun searchFine(fineUin: String, subscriptionId: String, searchMode: SearchFineForPushUseCase.Mode): FineDocuments? =
        findFineDetails(fineUin)

    fun findFineDetails(fineUin: String): FineDocuments? {
        // Malformed identifiers are reported and rejected before any repository or network lookup.
        if (!fineActValidator.isValid(fineUin)) {
            errorReporter.report("Invalid fine uin='$fineUin'")
            return null
        }

        // Local storage is tried first; the service is queried only when nothing is stored
        // locally.
        val fine = fineRepository.getFineByResolution(fineUin)
                ?: fineService.findFineByResolution(fineUin)
                ?: run {
                    // Because run is inline, this return leaves findFineDetails itself, not only
                    // the lambda.
                    errorReporter.report("Fine with uin='$fineUin' not found")
                    return null
                }

        val accountId = fine.subscriptionId
        // Example: subscriptionId 42 with no stored asset but a stored licence gives
        // FineDocuments(fine, driverLicense = licence).
        if (accountId != null) {
            // Vehicle asset wins over driver license; null is returned when the account has
            // neither, unlike a fine without an account.
            return findVehicleAssetFine(fine, accountId) ?: findDriverLicenseFine(fine, accountId)
        }
        // A fine with no subscriptionId always yields a result here, without any document lookup.
        return FineDocuments(fine)
    }

    private fun findVehicleAssetFine(fine: Fine, accountId: Long): FineDocuments? {
        val vehicleAsset = documentRepository.findVehicleAsset(accountId)
        return if (vehicleAsset != null) {
            FineDocuments(fine, vehicleAsset)
        } else {
            null
        }
    }

    private fun findDriverLicenseFine(fine: Fine, accountId: Long): FineDocuments? {
        val driverLicense = documentRepository.getDriverLicense(accountId)
        return if (driverLicense != null) {
            // The named argument skips the vehicle asset parameter, which then takes its default.
            FineDocuments(fine, driverLicense = driverLicense)
        } else {
            null
        }
    }
}
