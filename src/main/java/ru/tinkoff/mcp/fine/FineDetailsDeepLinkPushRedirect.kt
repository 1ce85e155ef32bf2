/*
 * Handles a push that carries a fine-details deep link. It reuses the flow of its base class and
 * supplies the dependencies and the two places it can lead: details for a fine that was found, or
 * the fines list. init also logs the deep link as an opened screen.
 */
package ru.tinkoff.mcp.fine

import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.FineDocuments
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.openFineDetails
import ru.talrifen.cards.openFinesList
import ru.tinkoff.mcp.domain.push.PushMessage

class FineDetailsDeepLinkPushRedirect(
    fineUin: String,
    push: PushMessage,
    notificationId: Int? = null,
    private val deepLink: String
) : BaseFineDetailsDeepLinkPushRedirect(fineUin, push, notificationId) {

    override fun injectDependencies() {
        (appComponent() as ApplicationComponent).apply {
            this@FineDetailsDeepLinkPushRedirect.context = contextProvider.get()
            pushHandleUseCase = notificationUseCase()
            uiAnalyticRepository = uiAnalyticRepository()
            // The fine is looked up with the same searchFineForPushUseCaseImpl used by the
            // delayed-payment push.
            searchFineUseCase = searchFineForPushUseCaseImpl()
        }
    }

    override fun init() {
        super.init()
        // Runs after the base init, so the analytics call comes after whatever setup the base
        // does.
        uiAnalyticRepository.sendOpenScreen(deepLink)
    }

    override fun redirectToFinesList() {
        context.openFinesList()
    }

    override fun redirectToFineDetails(fineWithDoc: FineDocuments) {
        context.openFineDetails(fineWithDoc)
    }
}
