/*
 * Opens the fines tab. init fetches the context through the application component's
 * contextProvider and must run before redirect reads it. execute returns Unit without work.
 */
package ru.tinkoff.mcp.fine

import android.content.Context
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.openFinesTab
import ru.tinkoff.mcp.domain.start.Redirect

class FineListDeepLinkRedirect : Redirect {

    lateinit var context: Context

    override fun execute(): Unit = Unit

    override fun init() {
        context = (appComponent() as ApplicationComponent).contextProvider.get()
    }

    override fun redirect() {
        context.openFinesTab()
    }
}
