/*
 * A Redirect whose init takes a Context from the application component and whose redirect opens
 * the fines tab with it; execute does nothing.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.openFinesTab
import ru.tinkoff.mcp.domain.start.Redirect

/**
 * Widget redirect that opens the main screen's fines tab.
 */
class FinesListWidgetRedirect : Redirect {

    /**
     * Set in init; calling redirect before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    override fun init() {
        context = (appComponent() as ApplicationComponent).contextProvider.get()
    }

    override fun execute() {
    }

    override fun redirect() {
        context.openFinesTab()
    }
}
