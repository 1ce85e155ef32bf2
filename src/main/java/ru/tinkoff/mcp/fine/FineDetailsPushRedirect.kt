/*
 * Handles a fine-details push that also carries a subscription id and a flag for a paid fine, all
 * passed unchanged to its base class. The code here only injects dependencies and names the two
 * destinations. The base redirect picks between them: details for a fine that was found, or
 * otherwise the fines list.
 */
package ru.tinkoff.mcp.fine

import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.FineDocuments
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.openFineDetails
import ru.talrifen.cards.openFinesList
import ru.tinkoff.mcp.domain.push.PushMessage

class FineDetailsPushRedirect(
    fineUin: String,
    subscriptionId: String,
    isPaidFine: Boolean,
    push: PushMessage,
    notificationId: Int? = null
) : BaseFineDetailsPushRedirect(fineUin, subscriptionId, isPaidFine, push, notificationId) {

    override fun injectDependencies() {
        (appComponent() as ApplicationComponent).apply {
            this@FineDetailsPushRedirect.context = contextProvider.get()
            pushHandleUseCase = notificationUseCase()
            uiAnalyticRepository = uiAnalyticRepository()
            // The fine lookup here comes from searchFineForPushUseCase, not the searchFineForPushUseCaseImpl
            // used by the deep-link redirects.
            searchFineUseCase = searchFineForPushUseCase()
        }
    }

    override fun redirectToFineDetails(fineWithDoc: FineDocuments) {
        context.openFineDetails(fineWithDoc)
    }

    /**
     * This is the fallback destination, the fines list, and not the overview used by the redirects
     * that do not come from pushes.
     */
    override fun redirectToFinesList() {
        context.openFinesList()
    }

}
