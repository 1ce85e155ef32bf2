/*
 * Opens the subscriptions screen. init fills the lateinit context from the application component;
 * redirect must come after it. execute performs no work.
 */
package ru.tinkoff.mcp.document.redirect

import android.content.Context
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ApplicationComponent
import ru.tinkoff.mcp.domain.start.Redirect

class SubscriptionsDeepLinkRedirect : Redirect {

    lateinit var context: Context

    override fun init() {
        val app = AppUtils.appComponent()
        context = (app as ApplicationComponent).context.get()
    }

    override fun redirect() {
        AppUtils.openSubscriptions(context)
    }

    override fun execute() {}
}
