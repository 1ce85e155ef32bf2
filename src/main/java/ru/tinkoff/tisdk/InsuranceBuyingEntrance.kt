/*
 * Provides the process-wide entry point of the insurance SDK: a lazily created singleton that must
 * be initialised once with a context and session provider. It is then tuned through chainable
 * setters that write into Config or the ServiceLocator, and finally used to launch the OSAGO or
 * CASCO buying screens. init builds the ServiceLocator and sets isInitialized last. The start
 * methods check that flag, while setters that touch serviceLocator fail with
 * UninitializedPropertyAccessException if called before init.
 */
package ru.tinkoff.tisdk

import android.content.Context
import android.content.Intent
import java.io.IOException
import kotlin.jvm.JvmOverloads
import ru.talrifen.cards.ActivityStackBuilder
import ru.talrifen.cards.AppUtils
import androidx.fragment.app.FragmentActivity
import io.reactivex.functions.Consumer
import ru.talrifen.cards.Logger
import ru.tinkoff.tisdk.casco.CascoActivity
import ru.tinkoff.tisdk.casco.CascoData
import ru.tinkoff.tisdk.common.ServiceLocator
import ru.tinkoff.tisdk.common.analytics.EventHandler
import ru.tinkoff.tisdk.fq.FQResultActivity
import ru.tinkoff.tisdk.gateway.Config
import ru.tinkoff.tisdk.qq.ui.restoration.RestorationActivity

class InsuranceBuyingEntrance private constructor() {

    /**
     * Volatile so a flag set by init on one thread is seen by start calls on another.
     */
    @Volatile
    var isInitialized: Boolean = false
        private set

    private lateinit var serviceLocator: ServiceLocator

    private fun checkInitialized() {
        if (!isInitialized) {
            throw IllegalStateException()
        }
    }

    @JvmOverloads
    fun init(context: Context,
             sessionProvider: SessionProvider,
             isDebug: Boolean,
             marketingSource: String? = null,
             serviceLocatorClass: Class<out ServiceLocator> = ServiceLocator::class.java,
             fqResultActivity: Class<out FQResultActivity>? = null,
             headerSecureKey: String? = null) {
        if (isDebug) {
            Logger.addTree(Logger.DebugTree())
        }
        Config.setDebug(isDebug)
        marketingSource?.let { Config.setMarketingSource(marketingSource) }

        Config.setHeaderSecureKey(headerSecureKey)

        try {
            // Any reflection failure, such as a missing no-arg constructor, is rethrown unchecked,
            // leaving isInitialized false.
            ServiceLocator.init(serviceLocatorClass.newInstance())
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

        serviceLocator = ServiceLocator.instance()
        serviceLocator.init(context, sessionProvider, isDebug)
        ServiceLocator.ActivityRouter.fqResultActivity = fqResultActivity
        // Set only after every step above has succeeded, so a throwing init leaves the start
        // methods refusing to run.
        isInitialized = true
    }

    /**
     * Each setter uses apply, returning this instance so calls can be chained.
     */
    fun setInsuranceHost(hostAddress: String) = apply { Config.setBaseUrlInsurance(hostAddress) }

    fun setTcsHost(hostAddress: String) = apply { Config.setBaseUrlTcs(hostAddress) }

    fun setDeviceId(deviceId: String) = apply { serviceLocator.setDeviceId(deviceId) }

    fun setEventHandler(eventHandler: EventHandler) = apply {
        // Only the first handler installs the global error hook; later calls replace the
        // ServiceLocator handler but not this hook. Errors are tagged with the current OSAGO
        // process id, or with the CASCO default id when none is set.
        if (AppUtils.sOnErrorAction == null) {
            AppUtils.sOnErrorAction = Consumer<Throwable> { t -> eventHandler.handleError(serviceLocator.osagoProcessId ?: "default_casco_buying_process_id", t) }
        }

        serviceLocator.setEventHandler(eventHandler)
    }

    fun setConfigProvider(configProvider: ConfigProvider) = apply { serviceLocator.setConfigProvider(configProvider) }

    fun setSource(source: String) = apply { Config.setSource(source) }

    fun setMarketingSource(marketingSource: String?) = apply { Config.setMarketingSource(marketingSource) }

    fun setMarketingChannel(marketingChannel: String?) = apply { Config.setMarketingChannel(marketingChannel) }

    fun setOrigin(origin: String) = apply {
        // An empty origin throws IllegalArgumentException before Config is touched.
        require(origin.isNotEmpty()) { "Origin cannot be empty" }
        Config.setOrigin(origin)
    }

    @Throws(IOException::class)
    fun clearOsagoProcessCache(processId: String) = ServiceLocator.instance().cleaner.clearOsago(processId)

    /**
     * Start QQ process or continue process with osagoProcessId if one was started but not finished
     */
    @JvmOverloads
    fun startOsago(osagoProcessId: String = "default_osago_buying_process_id",
                   activity: FragmentActivity,
                   additionalActivityLaunches: Array<Intent>? = null,
                   isLatestPolicyActualization: Boolean = false,
                   positionQuickQuoteData: QuickQuoteData? = null,
                   specificsStepData: FullQuoteData? = null) {
        checkInitialized()

        serviceLocator.initOsagoProcess(osagoProcessId, positionQuickQuoteData, specificsStepData)
        serviceLocator.eventHandler.onBuyShown(osagoProcessId)

        val restoreStartActivityIntent = RestorationActivity.getStartIntent(activity, isLatestPolicyActualization)

        // Extra intents are stacked first and the restoration screen last, so it ends on top; with
        // no extras only the restoration screen is started.
        additionalActivityLaunches?.let { intents ->
            ActivityStackBuilder(activity).run {
                intents.forEach { intentList.add(it) }
                intentList.add(restoreStartActivityIntent)
                startActivities()
            }
        } ?: activity.startActivity(restoreStartActivityIntent)
    }

    /**
     * Start CASCO process
     */
    @JvmOverloads
    fun startCasco(
            cascoProcessId: String = "default_casco_buying_process_id",
            activity: FragmentActivity,
            additionalActivityLaunches: Array<Intent>? = null,
            cascoData: CascoData? = null
    ) {
        checkInitialized()

        // Unlike the OSAGO path, the process id is not passed to process setup; it is used only
        // for the shown event.
        serviceLocator.initCascoProcess(cascoData)
        serviceLocator.eventHandler.onBuyShown(cascoProcessId)

        val cascoIntent = Intent(activity, CascoActivity::class.java)

        additionalActivityLaunches?.let { intents ->
            ActivityStackBuilder(activity).run {
                intents.forEach { intentList.add(it) }
                intentList.add(cascoIntent)
                startActivities()
            }
        } ?: activity.startActivity(cascoIntent)
    }

    companion object {
        private var insuranceBuyingEntrance: InsuranceBuyingEntrance? = null

        /**
         * Synchronized so concurrent first calls cannot create two instances.
         */
        @Synchronized
        fun instance(): InsuranceBuyingEntrance {
            if (insuranceBuyingEntrance == null) {
                insuranceBuyingEntrance = InsuranceBuyingEntrance()
            }

            return insuranceBuyingEntrance!!
        }
    }
}
