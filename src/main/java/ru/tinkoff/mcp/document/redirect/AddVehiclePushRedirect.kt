/*
 * Push-notification redirect that reports an open-screen event carrying its deep link during init
 * and, when redirected, opens the add-vehicle screen using the context held by the base class.
 */
package ru.tinkoff.mcp.document.redirect

import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.FineAnalyticsReporter
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.push.BasePushRedirect

class AddVehiclePushRedirect(push: PushMessage, val deepLink: String) : BasePushRedirect(push) {

    override fun init() {
        super.init()
        (uiAnalyticRepository as FineAnalyticsReporter).sendOpenScreen(
            deepLink
        )
    }

    /**
     * Injection is routed through the application component's base-redirect method.
     */
    override fun injectDependencies() {
        (AppUtils.appComponent() as ApplicationComponent)
            .injectBasePushRedirect(this)
    }

    override fun redirect() {
        AppUtils.openAddVehicle(context)
    }

}
