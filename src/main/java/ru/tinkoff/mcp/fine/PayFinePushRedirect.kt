/*
 * Push-notification redirect that fills its base class's dependencies from the application
 * component and implements its navigation hooks for a fine push. injectDependencies must run
 * before any hook, because every hook uses the context it sets. Each hook rebuilds the back stack
 * with the main activity's fines tab as root, then stacks details and payment screens on top as
 * needed.
 */
package ru.tinkoff.mcp.fine

import ru.talrifen.cards.AppNavigator
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.FineDocuments
import ru.talrifen.cards.openFineDetails
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.fine.details.FineDetailsActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.ui.activity.Tab

@Suppress("Injectable")
class PayFinePushRedirect(fineUin: String,
                          subscriptionId: String,
                          push: PushMessage,
                          notificationId: Int
) : BasePayFinePushRedirect(
        fineUin = fineUin,
        subscriptionId = subscriptionId,
        push = push,
        notificationId = notificationId
)
{
    override fun injectDependencies() {
        val appComponent : ApplicationComponent = AppUtils.appComponent as ApplicationComponent

        context = appComponent.context.get()
        pushHandleUseCase = appComponent.notificationUseCase()
        uiAnalyticRepository = appComponent.uiAnalyticRepository()
        searchFineUseCase = appComponent.searchFineForPushUseCase()
        navigationHelper = AppNavigator()
        // The pay use case comes from the pay-fines graph, not the application component.
        payUseCase = AppUtils.payFinesGraph.payUseCase()
    }

    override fun redirectToFineDetails(fineWithDoc: FineDocuments) {
        // The fine, vehicle and license go to the details router before FineDetailsActivity
        // starts, so the screen has its data when it opens.
        openFineDetails(AppUtils.appComponent().getFineDetailsPresenterProvider().router, fineWithDoc.fine, fineWithDoc.vehicleAsset, fineWithDoc.driverLicense, false)

        val finesListIntent = MainActivity.createIntent(context, Tab.FINES)
        val fineDetailsIntent = FineDetailsActivity.newIntent(context)
        // The stack is the fines tab with details on top, so Back returns to the list.
        AppUtils.startActivities(context,AppUtils.asRootIntent(finesListIntent),fineDetailsIntent)
    }

    override fun redirectToFinesList() {
        val finesListIntent = MainActivity.createIntent(context, Tab.FINES)
        // No details are opened here; only the fines tab becomes the root.
        context.startActivity(AppUtils.asRootIntent(finesListIntent))
    }

    override fun redirectToPayFines(fineWithDoc: FineDocuments, readyForPayStatus: PayUseCase.ReadyForPayStatus) {
        openFineDetails(AppUtils.appComponent().getFineDetailsPresenterProvider().router, fineWithDoc.fine, fineWithDoc.vehicleAsset, fineWithDoc.driverLicense, false)
        val finesListIntent = MainActivity.createIntent(context, Tab.FINES)
        val fineDetailsIntent = FineDetailsActivity.newIntent(context)
        // payNavigationHelper picks the payment intent from readyForPayStatus.
        val payFineIntent = payNavigationHelper.createIntent(context, readyForPayStatus)

        // Three-level stack: leaving payment returns to details, then to the fines list.
        AppUtils.startActivities(context,AppUtils.asRootIntent(finesListIntent),fineDetailsIntent,payFineIntent)
    }
}
