/*
 * App-shortcut redirect that takes a context from the application component in init and then opens
 * the subscriptions screen on redirect. Its packager carries no data, so every intent restores an
 * identical redirect.
 */
package ru.tinkoff.mcp.document.redirect

import android.content.Context
import android.content.Intent
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.ShortcutPackager
import ru.tinkoff.mcp.shortcuts.ShortcutRedirect

class SubscriptionsShortcutRedirect : ShortcutRedirect {

    /**
     * Assigned only in init, so redirect must be called after init.
     */
    lateinit var context: Context

    override fun init() {
        val app = AppUtils.appComponent()
        context = (app as ApplicationComponent).context.get()
    }

    override fun redirect() {
        AppUtils.openSubscriptions(context)
    }

    override fun execute() {}

    companion object {
        /**
         * Built lazily on first access; unpack never reads the intent and pack writes nothing into
         * it.
         */
        val packager: ShortcutPackager<SubscriptionsShortcutRedirect> by lazy {
            object : ShortcutPackager<SubscriptionsShortcutRedirect> {

                override fun unpack(intent: Intent): SubscriptionsShortcutRedirect {
                    val redirect = SubscriptionsShortcutRedirect()

                    return redirect
                }

                override fun pack(intent: Intent, redirect: SubscriptionsShortcutRedirect) {}

            }
        }
    }

}
