/*
 * Handles a push about a failed delayed payment by finding the fine it names, refreshing unpaid
 * fines for that fine's documents, and then choosing where to send the user. injectDependencies
 * fills the lateinit use cases and inherited fields, and it must run before execute, which reads
 * them. execute leaves fineWithDoc set only when the fine was found and the sync did not report a
 * failure. redirect then opens fine details over the fines tab when fineWithDoc is set, or just
 * the fines tab when it is null.
 */
package ru.tinkoff.mcp.fine

import android.content.Context
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.Documents
import ru.talrifen.cards.SearchFineForPushUseCaseImpl
import ru.talrifen.cards.FineDocuments
import ru.talrifen.cards.SearchFinesUseCase
import ru.talrifen.cards.SyncStatus
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.openFineDetails
import ru.talrifen.cards.prepareIntent
import ru.talrifen.cards.startActivities
import ru.talrifen.cards.subscribeSilently
import ru.tinkoff.mcp.domain.fine.search.FinesSyncMode
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.fine.details.FineDetailsActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.ui.activity.Tab

class DelayedPaymentFailedPushRedirect(push: PushMessage, fineUin: String) : BaseDelayedPaymentFailedPushRedirect(push, fineUin) {

    lateinit var searchFineForDeepLinkUseCase: SearchFineForPushUseCaseImpl

    lateinit var searchFinesUseCase: SearchFinesUseCase

    /**
     * The fine and its documents chosen by execute; when this is null, redirect opens the fines
     * tab.
     */
    var fineWithDoc: FineDocuments? = null

    /**
     * Sets the inherited context, pushHandleUseCase and uiAnalyticRepository as well as the two
     * search use cases declared here.
     */
    override fun injectDependencies() {
        (appComponent() as ApplicationComponent).apply {
            this@DelayedPaymentFailedPushRedirect.context = contextProvider.get()
            pushHandleUseCase = notificationUseCase()
            uiAnalyticRepository = uiAnalyticRepository()
            searchFineForDeepLinkUseCase = searchFineForPushUseCaseImpl()
            searchFinesUseCase = searchFinesUseCase()
        }
    }

    override fun execute() {
        super.execute()
        try {
            val uin = fineUin
            fineWithDoc = searchFineForDeepLinkUseCase.findFineDetails(uin)
            // No fine for the UIN returns at once, so fineWithDoc stays null and redirect opens
            // the fines list.
            val documents = with(fineWithDoc ?: return) {
                // A fine with neither a vehicle nor a licence returns before any sync, but
                // fineWithDoc stays set, so redirect still opens its details.
                if (vehicleAsset == null && driverLicense == null) return
                // listOfNotNull gives an empty list for a missing document; for example, a fine
                // with only a licence syncs with no vehicles and one driver.
                Documents(vehicles = listOfNotNull(vehicleAsset),
                    drivers = listOfNotNull(driverLicense))
            }
            // The optional sync is started without waiting for its result; only the state read on
            // the next line decides the outcome.
            subscribeSilently(searchFinesUseCase.syncUnpaidFinesOptionally(documents, true))
            // blockingFirst blocks the calling thread until the stream emits its first state.
            val syncState = searchFinesUseCase.syncWithState(FinesSyncMode.UNPAID, documents).blockingFirst().syncState
            // A failed sync drops the fine, so the user lands on the fines list instead of details
            // that may be out of date.
            if (syncState is SyncStatus.Failure) {
                fineWithDoc = null
            }
        } catch (e: Throwable) {
            // Any failure releases the search use case; the redirect then falls back to the fines list
            searchFinesUseCase.dispose()
        }
    }

    override fun redirect() {
        fineWithDoc?.let {
            redirectToFineDetails(context, it)
        } ?: run {
            redirectToFines(context)
        }
    }

    private fun redirectToFines(context: Context) {
        context.startActivity(MainActivity.createIntent(context, Tab.FINES).prepareIntent())
    }

    /**
     * Passes the fine and its documents to the details presenter's router before any activity
     * starts.
     */
    private fun redirectToFineDetails(context: Context, c: FineDocuments) {
        openFineDetails(AppUtils.appComponent().getFineDetailsPresenterProvider().router, c.fine, c.vehicleAsset, c.driverLicense, false)
        val mainIntent = MainActivity.createIntent(context, Tab.FINES).prepareIntent()
        val fineDetailsIntent = FineDetailsActivity.newIntent(context)
        // The main screen's intent comes first and the details intent second, so going back from
        // details leads to the fines tab.
        startActivities(context, mainIntent, fineDetailsIntent)
    }
}
