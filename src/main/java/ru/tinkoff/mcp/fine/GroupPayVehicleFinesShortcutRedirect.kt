/*
 * Opens fine payment from a shortcut for one vehicle, whose id travels in an Intent extra. The
 * shared packager writes that id into the Intent and reads it back. The redirect methods must run
 * in the order init, execute, redirect. init takes the context and repositories from the
 * application component. execute blocks until it has loaded the fines for the vehicle's license
 * subscription and, if there are any, prepared their payment. redirect reads those lateinit fines
 * to choose which screens to open.
 */
package ru.tinkoff.mcp.fine

import android.content.Context
import android.content.Intent
import ru.talrifen.cards.AppNavigator
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.preparePayment
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.FineRepository
import ru.talrifen.cards.NavigationHelper
import ru.talrifen.cards.ShortcutPackager
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import ru.tinkoff.mcp.shortcuts.ShortcutRedirect
import ru.tinkoff.mcp.ui.activity.MainActivity

class GroupPayVehicleFinesShortcutRedirect(val vehicleId: Long) : ShortcutRedirect {
    companion object {

        const val EXTRA_VEHICLE_ID = "vehicle_id"

        /**
         * Кешируем упаковщик.
         */
        val packager: ShortcutPackager<GroupPayVehicleFinesShortcutRedirect> by lazy {
            PackagerImpl()
        }

        private class PackagerImpl : ShortcutPackager<GroupPayVehicleFinesShortcutRedirect> {
            override fun unpack(intent: Intent): GroupPayVehicleFinesShortcutRedirect {
                // If the extra is absent, the default gives vehicle id 0.
                val vehicleId = intent.getLongExtra(EXTRA_VEHICLE_ID, 0)
                return GroupPayVehicleFinesShortcutRedirect(vehicleId)
            }

            override fun pack(intent: Intent, redirect: GroupPayVehicleFinesShortcutRedirect) {
                intent.putExtra(EXTRA_VEHICLE_ID, redirect.vehicleId)
            }
        }
    }

    lateinit var context: Context
    lateinit var documentRepository: DocumentRepository
    lateinit var fineRepository: FineRepository
    lateinit var navigationHelper: NavigationHelper
    @Suppress("Injectable")
    lateinit var fines: List<Fine>

    override fun init() {
        val appComponent : ApplicationComponent = AppUtils.appComponent as ApplicationComponent
        context = appComponent.context.get()
        documentRepository = appComponent.documentRepository()
        fineRepository = appComponent.fineRepository2()
        navigationHelper = AppNavigator()
    }

    override fun execute() {
        // The subscription may be null; listOfNotNull then passes an empty list to the fine query.
        val subscription = documentRepository.getVehicleAsset(vehicleId).vehicleLicense.subscription

        @Suppress("Injectable")
        fines = fineRepository.observeFinesBySubscriptions(listOfNotNull(subscription)).blockingFirst()

        if (fines.isNotEmpty()) {
            val payUseCase = AppUtils.payFinesGraph.payUseCase()
            // blockingAwait waits for preparation to finish, so the pay state read in redirect
            // comes from these fines.
            payUseCase.preparePayment(fines).blockingAwait()
        }
    }

    override fun redirect() {
        // With no fines, only the main screen opens, as a new root.
        if (fines.isEmpty()) {
            context.startActivity(AppUtils.asRootIntent(MainActivity.createIntent(context)))
        } else {
            val finesListIntent = MainActivity.createIntent(context)
            // This reads the state prepared in execute; the casts throw ClassCastException unless
            // the use case is PayUseCaseImpl and the first state is ReadyForPayStatus.
            val readyForPayStatus = (AppUtils.payFinesGraph.payUseCase() as PayUseCaseImpl)
                                            .observePayState().blockingFirst() as PayUseCase.ReadyForPayStatus
            // Если нужны данные плательщика, сначала открывается их ввод
            if (readyForPayStatus.isPayerNameInputRequired || readyForPayStatus.isPayerNameNeedConfirm
                || readyForPayStatus.isEmailInputRequired) {
                val inputPayerData = navigationHelper.inputPayerDataIntent(context)
                // The main screen becomes the root, with payer-data input on top, so Back leads to
                // the main screen.
                AppUtils.startActivities(context, AppUtils.asRootIntent(finesListIntent),inputPayerData)
            } else {
                val payFineIntent = navigationHelper.payFineIntent(context)
                // Same two-level stack, with payment on top instead of data input.
                AppUtils.startActivities(context,AppUtils.asRootIntent(finesListIntent),payFineIntent)
            }
        }
    }
}
