/*
 * Changes a fine's bill status locally, mirrors the change to the server only when the user is
 * authorized, and saves the fine after each change. Both reactive methods do their work only when
 * subscribed; markAsPending also sets its own schedulers, while toggleArchived runs on whatever
 * thread subscribes.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Fine
import io.reactivex.Scheduler
import io.reactivex.Completable
import io.reactivex.Single

class FineUseCase(
    private val securityUseCase: StatefulSecurityUseCase,
    private val fineRepository: FineRepository,
    private val paymentRepository: FinePaymentRepository,
    private val fineService: FineService,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), UpdateFineStatusUseCase {

    fun markAsPending(fine: Fine): Completable {
        return Completable.fromAction {
            // Only NEW fines change, so a second call finds PR and does nothing.
            if (fine.status == BillStatus.NEW) {
                if (AppUtils.isAuthorized(securityUseCase)) {
                    fineService.setBillStatus(fine.uin, BillStatus.PR)
                }
                fine.status = BillStatus.PR
                fineRepository.saveFine(fine)
            }
        }.observeOn(postExecutionThread).subscribeOn(threadScheduler)
    }

    /**
     * Synchronous: a present payment goes to savePayment and is then cleared from the fine, which
     * is not saved here.
     */
    fun deletePayment(fine: Fine) {
        fine.payment?.let { payment ->
            paymentRepository.savePayment(payment)
            fine.payment = null
        }
    }

    fun toggleArchived(fine: Fine): Single<Fine> {
        return Single.fromCallable {
            // Unarchiving takes the server's status after sending BACK when authorized, and
            // otherwise falls back to PR.
            if (fine.status == BillStatus.ARCH) {
                if (AppUtils.isAuthorized(securityUseCase)) {
                    fineService.setBillStatus(fine.uin, BillStatus.BACK)
                    val remoteFine = fineService.findFineByResolution(fine.uin)
                    fine.status = remoteFine!!.status
                } else {
                    fine.status = BillStatus.PR
                }
                fine.markedAsPaidDate = null
                fineRepository.saveFine(fine)
            } else {
                if (AppUtils.isAuthorized(securityUseCase)) {
                    fineService.setBillStatus(fine.uin, BillStatus.ARCH)
                }
                fine.status = BillStatus.ARCH
                // Archiving stamps the current epoch milliseconds, and unarchiving clears this
                // date.
                fine.markedAsPaidDate = System.currentTimeMillis()
                fineRepository.saveFine(fine)
            }
            fine
        }
    }
}
