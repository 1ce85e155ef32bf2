/*
 * Push redirect that finds a fine by UIN and subscription in execute, then opens its details or
 * the fines list in redirect. isFinePaid picks the search mode, and a result that doesn't match is
 * discarded. init also sends a pay-fine analytics event. searchFineUseCase must be assigned before
 * execute.
 */
package ru.tinkoff.mcp.fine

import ru.talrifen.cards.FineDocuments
import ru.tinkoff.mcp.domain.fine.search.SearchFineForPushUseCase
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.push.BasePushRedirect

abstract class BaseFineDetailsPushRedirect(
    private val fineUin: String,
    private val subscriptionId: String,
    private val isFinePaid: Boolean,
    push: PushMessage,
    notificationId: Int? = null
) : BasePushRedirect(push, notificationId) {
    private var fineWithDoc: FineDocuments? = null

    lateinit var searchFineUseCase: SearchFineForPushUseCase

    final override fun execute() {
        super.execute()
        // The mode follows isFinePaid. For example, isFinePaid = true searches with PAID.
        fineWithDoc = searchFineUseCase.searchFine(
            fineUin = fineUin,
            subscriptionId = subscriptionId,
            searchMode = if (isFinePaid) SearchFineForPushUseCase.Mode.PAID else SearchFineForPushUseCase.Mode.UNPAID
        )?.let {
            // a paid fine was requested but the found one is not paid -> treat as not found
            if (isFinePaid && !it.fine.isPaid) {
                // Example: isFinePaid = true, but the search returns a fine with isPaid = false.
                // fineWithDoc becomes null and redirect shows the list. With isFinePaid = false,
                // any result is kept.
                null
            } else it
        }
    }

    override fun init() {
        super.init()
        uiAnalyticRepository.sendPayFine(fineUin)
    }

    final override fun redirect() {
        when (val fineDocuments = fineWithDoc) {
            null -> redirectToFinesList()
            else -> redirectToFineDetails(fineDocuments)
        }

    }

    abstract fun redirectToFineDetails(fineDocuments: FineDocuments)

    abstract fun redirectToFinesList()
}
