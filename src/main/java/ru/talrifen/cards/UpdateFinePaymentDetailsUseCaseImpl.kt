/*
 * Completes the stored payments of fines with receipt data and card brand, then saves the fines.
 * updatePaymentDetails takes the first emitted list of waiting fines for the document's other
 * subscriptions and runs the batch inside the Completable; the single-fine overload wraps its fine
 * in a list. For each fine the receipt is fetched with a blocking call, the brand is reused or
 * looked up, new details replace the payment's, and an OK status sets BillStatus.PS.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Scheduler
import ru.tinkoff.mcp.data.repository.FineRepositoryImpl
import ru.tinkoff.mcp.domain.card.CardBin
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.GetPaymentReceiptUseCaseImpl
import ru.tinkoff.mcp.domain.fine.payment.PaymentDetails
import ru.tinkoff.mcp.domain.fine.payment.PaymentStatus

class UpdateFinePaymentDetailsUseCaseImpl(
    private val gettingCardInfoUseCase: CardInfoRepository,
    private val getPaymentReceiptUseCase: StatefulPaymentReceiptUseCase,
    private val fineRepository: FineRepository,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), FinePaymentInteractor, StatefulUpdateFinePaymentDetailsUseCase, UpdateFinePaymentDetailsUseCase {

    /**
     * Fills receipt details for all waiting fines of the other subscriptions, then completes.
     */
    override fun updatePaymentDetails(docs: Documents): Completable {
        // firstOrError takes one list and stops listening; a stream that completes with no list
        // fails with NoSuchElementException, and exceptions thrown by fillPaymentDetails reach
        // subscribers as the Completable's error.
        return (fineRepository as FineRepositoryImpl).observeWaitingFinesBySubscriptions(docs.otherSubscriptions)
            .firstOrError()
            .flatMapCompletable { fines ->
                fillPaymentDetails(fines)
                // Details are filled with blocking calls before the completable is returned, so
                // the work runs on the caller's thread.
                Completable.complete()
            }
    }

    override fun fillPaymentDetails(fine: Fine) {
        fillPaymentDetails(listOf(fine))
    }

    /**
     * Fines are saved only after the loop, so an exception part way through saves none of them,
     * although earlier fines in the list already had their details and status changed in memory.
     */
    fun fillPaymentDetails(fines: List<Fine>) {
        for (fine in fines) {
            // Only fines that already have a payment can be processed; an unpaid fine stops the
            // whole batch with an exception.
            val payment = fine.payment
                ?: throw IllegalArgumentException("Fine is unpaid")
            // Receipt errors are not caught here, so one failed receipt aborts the batch just like
            // an unpaid fine.
            val details: PaymentDetails = (getPaymentReceiptUseCase as GetPaymentReceiptUseCaseImpl).getPaymentReceipt(fine)
                .blockingGet()
            // For a payment with no stored details and a receipt whose masked number is null, the
            // result is null and no lookup runs.
            val cardBrandInfo =
                try {
                    // Card brand info already stored on the payment takes precedence; otherwise it
                    // is looked up from the masked card number.
                    payment.details?.cardBrandInfo ?: details.maskedCardNumber?.let { cardNumber ->
                        AppUtils.fetchCardInfo(gettingCardInfoUseCase, CardBin(cardNumber))
                            .blockingGet()
                    }
                } catch (e: Exception) {
                    Logger.logError(
                        UpdateFinePaymentDetailsUseCaseImpl::class.java.name,
                        "Unable to load card info",
                        e
                    )
                    // A failed card lookup is logged and leaves the brand info empty instead of
                    // failing the payment.
                    null
                }
            // The new details copy four receipt fields and the chosen brand; nothing else from the
            // payment's old details is carried over.
            val paymentDetails = PaymentDetails(
                details.payerFullName,
                details.status,
                details.commission,
                details.maskedCardNumber,
                cardBrandInfo
            )
            fine.payment!!.details = paymentDetails
            // Only an OK receipt changes the fine status; any other status keeps the old one.
            if (paymentDetails.status == PaymentStatus.OK) {
                fine.status = BillStatus.PS
            }
        }
        (fineRepository as FineRepositoryImpl).saveFines(fines)
    }
}
