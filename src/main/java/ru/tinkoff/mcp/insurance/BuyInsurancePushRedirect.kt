/*
 * Handles a push notification about buying insurance for a vehicle. Every `lateinit` use case and
 * the base-class fields are filled by `injectDependencies`, so that must run before `init`,
 * `redirect` or `execute` touch them. `redirect` opens the main screen on its insurance tab.
 * `execute` synchronously loads the user's documents, finds the vehicle whose insurance reminder
 * subscription carries `insuranceId`, and hands that vehicle and its policy to the insurance use
 * case.
 */
package ru.tinkoff.mcp.insurance

import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.GetDocumentsUseCase
import ru.talrifen.cards.VehicleInsurance
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.push.BasePushRedirect
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.ui.activity.Tab
import ru.tinkoff.tisdk.GetInsurancePolicyUseCase

class BuyInsurancePushRedirect(
    val insuranceId: String,
    push: PushMessage,
) : BasePushRedirect(push) {

    /**
     * Reading any of these `lateinit` fields before `injectDependencies` assigns it throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var deferredBuyInsuranceUseCase: VehicleInsurance

    lateinit var getDocumentsUseCase: GetDocumentsUseCase

    lateinit var getInsurancePolicyUseCase: GetInsurancePolicyUseCase

    override fun init() {
        super.init()
        uiAnalyticRepository.sendOpenScreen("BUY_INSURANCE")
    }

    override fun injectDependencies() {
        val appComponent = AppUtils.getAppComponent() as ApplicationComponent
        context = appComponent.context.get()
        pushHandleUseCase = appComponent.notificationUseCase()
        uiAnalyticRepository = appComponent.uiAnalyticRepository()
        deferredBuyInsuranceUseCase = appComponent.vehicleInsuranceProvider.get()
        getDocumentsUseCase = appComponent.getDocumentsUseCase()
        getInsurancePolicyUseCase = appComponent.getInsurancePolicyUseCase()
    }

    override fun redirect() {
        val intent = MainActivity.createIntent(context, Tab.INSURANCE)
        context.startActivity(AppUtils.prepareIntent(intent))
    }

    override fun execute() {
        super.execute()
        // `blockingFirst` blocks the calling thread until the documents stream emits, and throws
        // if the stream completes without emitting.
        val documents = getDocumentsUseCase.getDocuments().blockingFirst()
        // A vehicle with no reminder or no subscription never matches; if no vehicle matches,
        // `execute` ends without setting anything.
        val vehicle = documents.vehicles.firstOrNull {
            it.insuranceReminder?.subscription?.serverId == insuranceId
        }
        vehicle?.let {
            val insurancePolicy = AppUtils.getInsurancePolicy(getInsurancePolicyUseCase, it)
            deferredBuyInsuranceUseCase.setVehicleAsset(it, insurancePolicy)
        }
    }
}
