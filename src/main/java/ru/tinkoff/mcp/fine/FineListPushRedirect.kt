/*
 * Opens the fines tab from a push that carries a deep link, and logs that deep link as an opened
 * screen. Dependency injection is handed in full to injectBasePushRedirect.
 */
package ru.tinkoff.mcp.fine

import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.openFinesTab
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.push.BasePushRedirect

class FineListPushRedirect(
    push: PushMessage,
    private val deepLink: String) : BasePushRedirect(push) {

    override fun injectDependencies() {
        (appComponent() as ApplicationComponent).injectBasePushRedirect(this)
    }

    override fun init() {
        super.init()
        // This relies on uiAnalyticRepository having been set earlier through
        // injectBasePushRedirect.
        uiAnalyticRepository.sendOpenScreen(deepLink)
    }

    override fun redirect() {
        context.openFinesTab()
    }

}
