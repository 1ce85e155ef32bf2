/*
 * Push redirect that searches for an unpaid fine in execute. If it finds one, it also prepares the
 * payment and reads the pay state, all blocking. redirect then picks one of three targets: the
 * list when nothing was found, the details when the fine is already paid, or the payment screen
 * with the pay state. searchFineUseCase, payUseCase and navigationHelper must be assigned before
 * use.
 */
package ru.tinkoff.mcp.fine

import ru.talrifen.cards.FineDocuments
import ru.talrifen.cards.NavigationHelper
import ru.talrifen.cards.PayIntentProvider
import ru.talrifen.cards.preparePayment
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.domain.fine.search.SearchFineForPushUseCase
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.push.BasePushRedirect

abstract class BasePayFinePushRedirect(
    private val fineUin: String,
    private val subscriptionId: String,
    push: PushMessage,
    notificationId: Int
) : BasePushRedirect(push, notificationId) {
    private var fineWithDoc: FineDocuments? = null
    /**
     * Assigned only when execute finds an unpaid fine. redirect reads it only in that same case,
     * so it is never read uninitialized.
     */
    private lateinit var readyForPayStatus: PayUseCase.ReadyForPayStatus

    lateinit var searchFineUseCase: SearchFineForPushUseCase

    lateinit var navigationHelper: NavigationHelper

    lateinit var payUseCase: PayUseCase

    override fun execute() {
        super.execute()
        fineWithDoc = searchFineUseCase.searchFine(
            fineUin = fineUin,
            subscriptionId = subscriptionId,
            searchMode = SearchFineForPushUseCase.Mode.UNPAID
        ).also {
            if (it != null && !it.fine.isPaid) {
                // Blocks the calling thread until preparation completes, and any error from
                // preparation is thrown out of execute. Only after that is the pay state read.
                payUseCase.preparePayment(listOf(it.fine)).blockingAwait()
                // Takes the first state the observable emits, blocking until one arrives.
                readyForPayStatus = payUseCase.observePayState().blockingFirst()
            }
        }
    }

    override fun init() {
        super.init()
        uiAnalyticRepository.sendPayFine(fineUin)
    }

    override fun redirect() {
        when (val fineDocuments = fineWithDoc) {
            null -> redirectToFinesList()
            else -> when {
                // The search uses UNPAID mode, yet a paid result is still handled here by opening
                // its details.
                fineDocuments.fine.isPaid -> redirectToFineDetails(fineDocuments)
                else -> redirectToPayFines(fineDocuments, readyForPayStatus)
            }
        }

    }

    abstract fun redirectToPayFines(
        fineDocuments: FineDocuments,
        readyForPayStatus: PayUseCase.ReadyForPayStatus
    )

    abstract fun redirectToFineDetails(fineDocuments: FineDocuments)

    abstract fun redirectToFinesList()

    /**
     * Each access builds a new PayIntentProvider around navigationHelper.
     */
    val payNavigationHelper get() = PayIntentProvider(navigationHelper)
}
