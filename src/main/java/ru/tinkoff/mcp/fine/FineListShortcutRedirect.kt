/*
 * Opens the fines tab from an app shortcut. The redirect holds no data, so its packager writes
 * nothing to the intent and rebuilds it from nothing. init must set context before redirect uses
 * it, and execute does no work.
 */
package ru.tinkoff.mcp.fine

import android.content.Context
import android.content.Intent
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.ShortcutPackager
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.openFinesTab
import ru.tinkoff.mcp.shortcuts.ShortcutRedirect

class FineListShortcutRedirect : ShortcutRedirect {

    companion object {
        /**
         * The packager object is built on first access and then shared by every later caller.
         */
        val packager: ShortcutPackager<FineListShortcutRedirect> by lazy {
            object : ShortcutPackager<FineListShortcutRedirect> {
                /**
                 * The intent is ignored and each call returns a new instance.
                 */
                override fun unpack(intent: Intent): FineListShortcutRedirect {
                    return FineListShortcutRedirect()
                }

                // The redirect carries no state, so nothing is read from the intent
                override fun pack(intent: Intent, redirect: FineListShortcutRedirect) {
                }
            }
        }
    }

    lateinit var context: Context

    override fun execute(): Unit = Unit

    override fun init() {
        context = (appComponent() as ApplicationComponent).contextProvider.get()
    }

    override fun redirect() {
        context.openFinesTab()
    }
}
