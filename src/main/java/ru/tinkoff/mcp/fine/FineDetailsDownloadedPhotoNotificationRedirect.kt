/*
 * Opens a fine after a notification says its photo has been downloaded. init resolves the
 * dependencies and logs the photo event. execute loads the fine through FineDetailsInteractor and
 * not through the push search use case. redirect opens that fine's details, or the fines overview
 * when nothing was loaded. The calls must run in that order because the fields are lateinit.
 */
package ru.tinkoff.mcp.fine

import android.content.Context
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.FineDocuments
import ru.talrifen.cards.FineDetailsInteractor
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.openFineDetails
import ru.talrifen.cards.openFinesOverview
import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.domain.start.Redirect

class FineDetailsDownloadedPhotoNotificationRedirect(private val fineUin: String) : Redirect {

    lateinit var uiAnalyticRepository: UiAnalyticRepository

    lateinit var searchFineUseCase: FineDetailsInteractor

    lateinit var context: Context

    private var fineWithDoc: FineDocuments? = null

    override fun init() {
        (appComponent() as ApplicationComponent).apply {
            this@FineDetailsDownloadedPhotoNotificationRedirect.context = contextProvider.get()
            uiAnalyticRepository = uiAnalyticRepository()
            searchFineUseCase = fineDetailsInteractor()
        }
        // This must follow the injection above, because uiAnalyticRepository is lateinit and unset
        // until then.
        uiAnalyticRepository.sendPhotoAvailable(fineUin)
    }

    override fun execute() {
        // The result stays null when getFineDetails returns null, which sends redirect to the
        // overview.
        fineWithDoc = searchFineUseCase.getFineDetails(fineUin)
    }

    override fun redirect() {
        // The local copy lets the private var be smart-cast after the null check.
        val fineWithDoc = this.fineWithDoc
        if (fineWithDoc == null) {
            context.openFinesOverview()
        } else {
            context.openFineDetails(fineWithDoc)
        }
    }
}
