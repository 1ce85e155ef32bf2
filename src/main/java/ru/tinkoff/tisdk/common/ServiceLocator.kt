/*
 * Wires the insurance SDK's services together. The instance init stores the application context,
 * debug flag and session provider, and most getters then build a fresh gateway, use case or
 * manager on every access. Only the OSAGO and CASCO purchase processes are cached, and each is
 * built under the instance lock. initOsagoProcess and initCascoProcess clear that cache, so the
 * next getter call builds a process with the new id or data. Session, config and analytics
 * settings sit in nested process-wide holders shared by every locator, and getters that call
 * checkInitialized throw IllegalStateException until init has run.
 */
package ru.tinkoff.tisdk.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.InputServiceInfo
import ru.talrifen.cards.InputService
import ru.tinkoff.tisdk.ApiGateway
import ru.tinkoff.tisdk.BuyingCascoProcess
import ru.tinkoff.tisdk.BuyingCascoProcessImpl
import ru.tinkoff.tisdk.BuyingOsagoProcess
import ru.tinkoff.tisdk.BuyingOsagoProcessImpl
import ru.tinkoff.tisdk.ChooseVehiclePropertiesUseCase
import ru.tinkoff.tisdk.ChooseVehiclePropertiesUseCaseImpl
import ru.tinkoff.tisdk.ConfigProvider
import ru.tinkoff.tisdk.ConnectivityChecker
import ru.tinkoff.tisdk.FullQuoteData
import ru.tinkoff.tisdk.GetInsurancePolicyUseCase
import ru.tinkoff.tisdk.GetInsurancePolicyUseCaseImpl
import ru.tinkoff.tisdk.PrePriceUseCase
import ru.tinkoff.tisdk.PrePriceUseCaseImpl
import ru.tinkoff.tisdk.QueryCityUseCase
import ru.tinkoff.tisdk.QueryCityUseCaseImpl
import ru.tinkoff.tisdk.QuickQuoteData
import ru.tinkoff.tisdk.SessionProvider
import ru.tinkoff.tisdk.auth.AuthService
import ru.tinkoff.tisdk.auth.AuthServiceImpl
import ru.tinkoff.tisdk.carreference.gateway.vehicle.VehicleGateway
import ru.tinkoff.tisdk.carreference.gateway.vehicle.VehicleGatewayImpl
import ru.tinkoff.tisdk.casco.CascoData
import ru.tinkoff.tisdk.common.analytics.EventHandler
import ru.tinkoff.tisdk.common.network.QASecureInterceptor
import ru.tinkoff.tisdk.fq.FQResultActivity
import ru.tinkoff.tisdk.gateway.ApiGatewayImpl
import ru.tinkoff.tisdk.gateway.Config
import ru.tinkoff.tisdk.gateway.DaDataGateway
import ru.tinkoff.tisdk.gateway.DaDataGatewayImpl
import ru.tinkoff.tisdk.photosdocuments.PhotoDirManager
import ru.tinkoff.tisdk.scan.InsuranceInputServiceInfo
import ru.tinkoff.tisdk.scan.ScanFactory
import ru.tinkoff.tisdk.scan.ScanResult
import ru.tinkoff.tisdk.scan.ScanningHandler
import dagger.internal.Preconditions

open class ServiceLocator {

    /**
     * Process-wide holder that init fills; the sessionProvider getter reads it with !!, so a read
     * before any init assigns it throws NullPointerException.
     */
    class InsuranceSessionProvider {
        var sessionProvider: SessionProvider? = null

        companion object {
            val INSTANCE = InsuranceSessionProvider()
        }
    }

    // Scanning is disabled by default; subclasses may provide a real factory
    open val scanFactory: ScanFactory
        get() = object : ScanFactory {

            // The getter returns a new object on each access: it reports scanning as unavailable
            // and returns null from every other member, so callers get no handler, info, result or
            // input service.
            override fun isEnabled(): Boolean {
                return false
            }

            override fun scanningHandler(): ScanningHandler? {
                return null
            }

            override fun insuranceInputServiceInfo(): InsuranceInputServiceInfo? {
                return null
            }

            override fun scanResult(): ScanResult? {
                return null
            }

            override fun create(activity: Activity, info: InputServiceInfo): InputService? {
                return null
            }

        }


    class ConfigManagerProvider {
        // Falls back to the interface's default implementations until a provider is set
        var configProvider: ConfigProvider = object : ConfigProvider {}

        companion object {
            val INSTANCE = ConfigManagerProvider()
        }
    }

    class InsuranceAnalyticsManagerProvider {
        // Falls back to the interface's default implementations until a handler is set
        var analyticsManager: EventHandler = object : EventHandler {}

        companion object {
            val INSTANCE = InsuranceAnalyticsManagerProvider()
        }
    }

    /**
     * Cached processes; null means the next synchronized getter call builds a new one, which is
     * how the init*Process methods force a rebuild.
     */
    @Volatile
    private var _buyingCascoProcess: BuyingCascoProcess? = null

    @Volatile
    private var _buyingOsagoProcess: BuyingOsagoProcess? = null

    /**
     * Starting data for the OSAGO and CASCO flows, set only by initOsagoProcess and
     * initCascoProcess and exposed read-only below.
     */
    private var _initialQuickQuoteData: QuickQuoteData? = null

    private var _initialFullQuoteData: FullQuoteData? = null
    
    private var _initialCascoData: CascoData? = null

    /**
     * Read only when an OSAGO process is built, so a new id reaches the process only after the
     * cache is cleared, which initOsagoProcess does in the same call.
     */
    var osagoProcessId: String? = null
        @Synchronized
        private set

    /**
     * Holds the application context rather than the caller's, and is set only by init;
     * photoDirManager and connectivityChecker dereference it with !! without calling
     * checkInitialized.
     */
    private var appContext: Context? = null

    @Volatile
    private var initialized: Boolean = false

    val configProvider: ConfigProvider
        get() {
            checkInitialized()
            return ConfigManagerProvider.INSTANCE.configProvider
        }

    val okHttpInstance: OkHttpClient
        get() {
            checkInitialized()
            return OkHttpHolder.INSTANCE
        }

    /**
     * The true default is never seen, because reading the getter before init throws and init
     * overwrites the value.
     */
    @Volatile
    var isDebug: Boolean = true
        get() {
            checkInitialized()
            return field
        }
        private set

    val sessionProvider: SessionProvider
        get() {
            checkInitialized()
            return InsuranceSessionProvider.INSTANCE.sessionProvider!!
        }

    /**
     * Each access builds a new ApiGatewayImpl through the okHttpInstance, sessionProvider and
     * configProvider getters, so it also requires init.
     */
    private val apiGateway: ApiGateway
        get() = ApiGatewayImpl(okHttpInstance, sessionProvider, configProvider)

    private val photoDirManager: PhotoDirManager
        get() = PhotoDirManager(appContext!!)

    private var deviceId: String? = null

    private val daDataGateway: DaDataGateway
        get() = DaDataGatewayImpl(okHttpInstance)

    /**
     * Without setDeviceId, every access generates its own random UUID, so two AuthServiceImpl
     * instances built this way get different device ids.
     */
    private val authService: AuthService
        get() = AuthServiceImpl(apiGateway, deviceId ?: UUID.randomUUID().toString())

    val prePriceUseCase: PrePriceUseCase
        get() = PrePriceUseCaseImpl(apiGateway)

    val queryCityUseCase: QueryCityUseCase
        get() = QueryCityUseCaseImpl(apiGateway, daDataGateway)

    /**
     * Takes a fresh restoration manager (which checks init) plus the io and main-thread
     * schedulers.
     */
    val getInsurancePolicyUseCase: GetInsurancePolicyUseCase
        get() = GetInsurancePolicyUseCaseImpl(restorationManager, Schedulers.io(), AndroidSchedulers.mainThread())

    val initialQuickQuoteData: QuickQuoteData?
        get() = _initialQuickQuoteData

    val initialFullQuoteData: FullQuoteData?
        get() = _initialFullQuoteData
    
    val initialCascoData: CascoData?
        get() = _initialCascoData

    private val connectivityChecker: ConnectivityChecker
        get() = ConnectivityCheckerImpl(appContext!!)

    val eventHandler: EventHandler
        get() {
            checkInitialized()
            return InsuranceAnalyticsManagerProvider.INSTANCE.analyticsManager
        }

    /**
     * Being a Kotlin object, the holder builds the client on first access and then reuses it for
     * the whole process; its debug behaviour follows Config.isDebug, not the locator's isDebug
     * field.
     */
    object OkHttpHolder {

        /**
         * Seconds, applied to the connect, read and write timeouts alike.
         */
        const val TIME_OUT = 80

        private fun initOkHttpClient(): OkHttpClient {
            val okBuilder = OkHttpClient.Builder()
            val key = Config.getHeaderSecureKey()
            // The QA secure header is only sent in debug configurations
            if (Config.isDebug() && key != null && !key.isEmpty()) {
                okBuilder.addNetworkInterceptor(QASecureInterceptor(key))
            }

            val loggingInterceptor = HttpLoggingInterceptor()
            // Full bodies are logged in debug; otherwise the interceptor stays attached but logs
            // nothing.
            loggingInterceptor.level = if (Config.isDebug()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            okBuilder.addNetworkInterceptor(loggingInterceptor)
            okBuilder
                    .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            return okBuilder.build()
        }

        val INSTANCE: OkHttpClient = initOkHttpClient()
    }

    /**
     * Process-wide slot for the result screen class; it stays null until something assigns it.
     */
    object ActivityRouter {
        var fqResultActivity: Class<out FQResultActivity>? = null
    }

    /**
     * A new manager on each access, rooted at the application's internal files directory and
     * sharing a new PhotoDirManager.
     */
    internal val restorationManager: RestorationManagerImpl
        get() {
            checkInitialized()
            return RestorationManagerImpl(appContext!!.filesDir.path, photoDirManager)
        }

    internal val cleaner: Cleaner
        get() = Cleaner(restorationManager)

    val vehicleGateway: VehicleGateway
        get() = VehicleGatewayImpl(okHttpInstance)

    val chooseChooseVehiclePropertiesUseCase: ChooseVehiclePropertiesUseCase
        get() = ChooseVehiclePropertiesUseCaseImpl(vehicleGateway, Schedulers.io(), AndroidSchedulers.mainThread())

    /**
     * initialized is volatile and written last, so a thread that sees it as true also sees the
     * context, flag and session provider stored before it. A second call replaces all three,
     * including the session provider shared by every locator.
     */
    fun init(context: Context, sessionProvider: SessionProvider, isDebug: Boolean) {
        this.appContext = context.applicationContext
        this.isDebug = isDebug
        InsuranceSessionProvider.INSTANCE.sessionProvider = sessionProvider
        initialized = true
    }

    /**
     * Synchronized so concurrent first calls share one instance. If initOsagoProcess was never
     * called, the id passed is null. The eventHandler and restorationManager reads throw before
     * init.
     */
    @Synchronized
    fun getBuyingOsagoProcess(): BuyingOsagoProcess {
        var process = _buyingOsagoProcess
        if (process == null) {
            val id = osagoProcessId
            val authService = authService
            val queryCityUseCase = queryCityUseCase
            val prePriceUseCase = prePriceUseCase
            val apiGateway = apiGateway
            val connectivityChecker = connectivityChecker
            val processRestorationManager = restorationManager
            val eventHandler = eventHandler
            val ioScheduler = Schedulers.io()
            val uiScheduler = AndroidSchedulers.mainThread()
            process = BuyingOsagoProcessImpl(
                    id,
                    authService,
                    queryCityUseCase,
                    prePriceUseCase,
                    apiGateway,
                    connectivityChecker,
                    processRestorationManager,
                    eventHandler,
                    ioScheduler,
                    uiScheduler
            )
            _buyingOsagoProcess = process
        }
        return process
    }

    @Synchronized
    fun getBuyingCascoProcess(): BuyingCascoProcess {
        // Same lazy-build-once pattern as the OSAGO getter, with only an API gateway as
        // dependency.
        var process = _buyingCascoProcess
        if (process == null) {
            val apiGateway = apiGateway
            process = BuyingCascoProcessImpl(
                    apiGateway
            )
            _buyingCascoProcess = process
        }
        return process
    }

    /**
     * Calling it with no argument clears the stored data. Either way, the cached process is
     * dropped.
     */
    fun initCascoProcess(cascoInitialData: CascoData? = null) {
        this._initialCascoData = cascoInitialData
        this._buyingCascoProcess = null
    }

    /**
     * For example, initOsagoProcess("p2") after a process built with "p1" stores "p2", clears both
     * initial data slots and drops the cached process, so the next getBuyingOsagoProcess builds
     * one with "p2".
     */
    fun initOsagoProcess(processId: String, qqInitialData: QuickQuoteData? = null, fqInitialData: FullQuoteData? = null) {
        this.osagoProcessId = processId
        this._initialFullQuoteData = fqInitialData
        this._initialQuickQuoteData = qqInitialData
        this._buyingOsagoProcess = null
    }

    fun setEventHandler(eventHandler: EventHandler) {
        InsuranceAnalyticsManagerProvider.INSTANCE.analyticsManager = eventHandler
    }

    fun setConfigProvider(configProvider: ConfigProvider) {
        ConfigManagerProvider.INSTANCE.configProvider = configProvider
    }

    fun setDeviceId(deviceId: String) {
        // Once set, authService passes this fixed id instead of a random one.
        this.deviceId = Preconditions.checkNotNull(deviceId)
    }

    private fun checkInitialized() {
        if (!initialized) {
            throw IllegalStateException("not initialized")
        }
    }

    /**
     * A process-wide locator slot. init lets a subclass, for example one overriding scanFactory,
     * replace the default that instance() creates on first use. The instance init that takes a
     * context must still be called on the chosen locator, because the initialized flag belongs to
     * each instance.
     */
    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var serviceLocator: ServiceLocator? = null

        @Synchronized
        fun init(serviceLocator: ServiceLocator) {
            this.serviceLocator = serviceLocator
        }

        @Synchronized
        fun instance(): ServiceLocator {
            // The null check and creation run under the companion's lock, so concurrent first
            // calls get the same locator.
            if (serviceLocator == null) {
                serviceLocator = ServiceLocator()
            }
            return serviceLocator!!
        }
    }
}
