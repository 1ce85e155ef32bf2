/*
 * Deep-link push redirect that looks up a fine by UIN in execute and then, in redirect, opens its
 * details. If the lookup returned null, it opens the fines list instead. searchFineUseCase must be
 * set before execute runs. If redirect runs without a prior execute, it always falls back to the
 * list.
 */
package ru.tinkoff.mcp.fine

import ru.talrifen.cards.SearchFineForPushUseCaseImpl
import ru.talrifen.cards.FineDocuments
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.push.BasePushRedirect

abstract class BaseFineDetailsDeepLinkPushRedirect(
    private val fineUin: String,
    push: PushMessage,
    notificationId: Int? = null
) : BasePushRedirect(push, notificationId) {

    private var fineWithDoc: FineDocuments? = null

    lateinit var searchFineUseCase: SearchFineForPushUseCaseImpl

    /**
     * Both execute and redirect are final, so subclasses only supply the two target screens.
     */
    final override fun execute() {
        super.execute()
        fineWithDoc = searchFineUseCase.findFineDetails(fineUin = fineUin)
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
