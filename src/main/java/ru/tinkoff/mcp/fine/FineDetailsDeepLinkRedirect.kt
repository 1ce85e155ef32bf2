/*
 * Opens a fine from a deep link that did not come from a push. init must run first to set the
 * lateinit context and lookup. execute then finds the fine by its UIN, and redirect opens its
 * details, or the fines overview when nothing was found.
 */
package ru.tinkoff.mcp.fine

import android.content.Context
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.FineDocuments
import ru.talrifen.cards.SearchFineForPushUseCaseImpl
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.openFineDetails
import ru.talrifen.cards.openFinesOverview
import ru.tinkoff.mcp.domain.start.Redirect

class FineDetailsDeepLinkRedirect(private val fineUin: String) : Redirect {

    lateinit var context: Context

    lateinit var searchFineUseCase: SearchFineForPushUseCaseImpl

    /**
     * Stays null until execute runs, and also when the lookup finds no fine.
     */
    var fine: FineDocuments? = null

    override fun init() {
        (appComponent() as ApplicationComponent).apply {
            this@FineDetailsDeepLinkRedirect.context = contextProvider.get()
            searchFineUseCase = searchFineForPushUseCaseImpl()
        }
    }

    override fun execute() {
        fine = searchFineUseCase.findFineDetails(fineUin)
    }

    override fun redirect() {
        // The local copy lets the null check smart-cast the mutable property.
        val fine = this.fine
        if (fine == null) {
            context.openFinesOverview()
        } else {
            context.openFineDetails(fine)
        }
    }

}
