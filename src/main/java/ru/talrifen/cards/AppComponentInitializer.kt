/*
 * Wires up the app at startup on top of SdkComponentInitializer. onInitComplete takes services
 * from the ApplicationComponent graph and stores them in the lateinit fields and in fields
 * declared elsewhere. onError then uses those fields to start Crashlytics, WorkManager, a one-time
 * preference migration, Stetho, the insurance SDK, AppsFlyer, launcher shortcuts, push and the
 * widget refresh, while onSuccess publishes the provider's graph to AppGraphHolder. onInitComplete
 * must run before onError, because reading a lateinit field before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package ru.talrifen.cards

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.Worker
import com.appsflyer.AppsFlyerLib
import com.facebook.stetho.Stetho
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.internal.MapBuilder
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.observers.BiConsumerSingleObserver
import ru.tinkoff.mcp.data.SdkComponentInitializer
import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl
import ru.tinkoff.mcp.data.device.DeviceDataProviderImpl
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.tinkoff.mcp.data.repository.FineRepositoryImpl
import ru.tinkoff.mcp.fine.photo.PhotoNotificationDismissHandlerImpl
import ru.tinkoff.mcp.insurance.TisdkEventHelper
import ru.tinkoff.mcp.widget.UnpaidFinesWidgetProvider
import ru.tinkoff.tisdk.ConfigProvider
import ru.tinkoff.tisdk.InsuranceBuyingEntrance
import ru.tinkoff.tisdk.ScanServiceLocator
import ru.tinkoff.tisdk.common.DaDataConfigurator
import ru.tinkoff.tisdk.SessionProvider
import ru.tinkoff.violationphoto.support.photo.preload.PreloadGibddPhotoWorker
import ru.tinkoff.violationphoto.support.photo.preload.notification.PublishNotificationWorker
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions

/**
 * Both constructor arguments go to SdkComponentInitializer, and the Application is also kept in
 * app for Stetho, AppsFlyer and the widget broadcast.
 */
class AppComponentInitializer(app: Application, graphProvider: ApplicationInitializer) : SdkComponentInitializer(app, graphProvider) {

    lateinit var shortcutsConfigurator: ShortcutsConfigurator
    /**
     * Built by hand in onInitComplete rather than taken from the graph, and configured in onError.
     */
    lateinit var pushConfigurator: ListenerAdapter
    lateinit var configRepository: ConfigRepository
    lateinit var base64Codec: StringEncoder
    /**
     * Holds the context and worker factory that onError passes to WorkManager.initialize.
     */
    lateinit var workManagerConfigurator: WorkerProvider
    lateinit var deviceDataProvider: DeviceDataProvider
    lateinit var analyticsManager: AnalyticsManager
    lateinit var amplitudeTracker: AmplitudeTracker
    lateinit var tisdkEventHelper: TisdkEventHelper
    lateinit var prefsRepository: PreferencesRepository
    lateinit var headersProvider: AppInfoSource
    /**
     * Assigned an ExpireTimePrefs, and onError casts it back to reach its prefsRepository, so any
     * other PlainMarker here makes the migration check throw ClassCastException.
     */
    lateinit var securityRepository: PlainMarker
    lateinit var scheduleUpdateWidgetUseCase: ScheduleUpdateUseCase

    val app: Application = app

    /**
     * Runs the superclass step first, then exposes the provider's instance through AppGraphHolder.
     */
    override fun onSuccess() {
        super.onSuccess()
        AppGraphHolder.instance = AppComponentProvider.instance
    }

    /**
     * Carries out the startup setup and calls super.onError only at the very end, after every step
     * below.
     */
    override fun onError() {
        // Outside debug builds, Crashlytics is tagged with the device id and collection is
        // switched on; debug builds leave Crashlytics alone here.
        if (!currentEnvironment().isDebug()) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setUserId((deviceDataProvider as DeviceDataProviderImpl).getDeviceId())
            crashlytics.setCrashlyticsCollectionEnabled(true)
        }
        val configurator = workManagerConfigurator
        // WorkManager.initialize accepts one call per process and throws IllegalStateException on
        // a second; this configuration sends worker creation through the factory built in
        // onInitComplete.
        WorkManager.initialize(
            configurator.context,
            Configuration.Builder().setWorkerFactory(configurator.workerFactory).build()
        )

        // The migration write happens only when the security prefs hold old_session and
        // auth_migrated is absent or false. Because auth_migrated is set to true right after,
        // whichever branch ran, later starts skip it.
        if (((securityRepository as ExpireTimePrefs).prefsRepository as PrefsRepositoryImpl).get("old_session") as String? != null &&
            (prefsRepository as PrefsRepositoryImpl).get("auth_migrated") as Boolean? != true
        ) {
            val securityPrefs = (securityRepository as ExpireTimePrefs).prefsRepository as PrefsRepositoryImpl
            securityPrefs.put(
                "user_pin_key",
                (base64Codec as Base64Codec).encodeToString("PIN_KEY_PLACEHOLDER")
            )
        }

        (prefsRepository as PrefsRepositoryImpl).put("auth_migrated", true)
        // Stetho hooks are installed only in debug builds.
        if (currentEnvironment().isDebug()) {
            Stetho.initializeWithDefaults(app)
        }

        val insuranceBuyingEntrance = InsuranceBuyingEntrance.instance()
        // The MOCK environment points the SDK's hosts at the same local server, before its gateway copies them.
        if (currentEnvironment() is AppUrlConfig) {
            // The insurance and Tcs hosts both take the same apiUrl. The DaData URL is apiUrl
            // followed directly by the suggest path, with no separator added.
            insuranceBuyingEntrance.setInsuranceHost(currentEnvironment().apiUrl).setTcsHost(currentEnvironment().apiUrl)
            DaDataConfigurator.daDataUrl = currentEnvironment().apiUrl + "dadata/suggestions/api/4_1/rs/suggest/"
        }
        // The session provider is an object, so requireSession runs on each SDK request rather
        // than once here; securityUseCase must already be assigned by onInitComplete.
        insuranceBuyingEntrance.init(
            app,
            object : SessionProvider {
                override fun getSessionId(): String? {
                    return (securityUseCase as SessionManager).requireSession()
                }
            },
            currentEnvironment().isDebug(),
            (headersProvider as AppInfoProvider).productCodes,
            ScanServiceLocator::class.java
        )
        insuranceBuyingEntrance.setEventHandler(tisdkEventHelper)
        // The default phone is read from the Tisdk config each time the SDK asks, not captured at
        // init.
        insuranceBuyingEntrance.setConfigProvider(object : ConfigProvider {
            override fun getDefaultPhone(): String? {
                return (configRepository as ConfigRepositoryImpl).getTisdkConfig().defaultPhone
            }
        })

        val appsFlyer = AppsFlyerLib.getInstance()
        // AppsFlyer conversion data is handed to a listener that also gets the Amplitude tracker
        // and the analytics manager.
        appsFlyer.registerConversionListener(app, ConversionDataListener(app, appsFlyer, amplitudeTracker, analyticsManager))

        // Shortcuts refresh only where supported. combineLatest emits once both documents and
        // fines have produced a value, then again when either changes. Subscription starts on io
        // and results arrive on the main thread.
        if (shortcutsConfigurator.isSupported()) {
            Flowable.combineLatest(
                shortcutsConfigurator.documentRepository.observeDocuments(),
                (shortcutsConfigurator.fineRepository as FineRepositoryImpl).observeAllFines(),
                DocumentsFinesZipper.instance
            )
                .map(ShortcutsFirstCall(shortcutsConfigurator))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShortcutsSuccessHandler(shortcutsConfigurator), ShortcutsErrorHandler(shortcutsConfigurator))
        }

        pushConfigurator.configure()

        // Where subscribeOn sits after observeOn does not change it: the request subscribes on
        // computation and delivers on the main thread.
        val scheduleUpdate = (scheduleUpdateWidgetUseCase as WidgetUpdateScheduler)
            .requestUpdate()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())
        // Debug builds subscribe through a BiConsumer result callback. Other builds use the Functions
        // handlers.
        if (currentEnvironment().isDebug()) {
            val callback = ResultConsumer
            // ObjectHelper.requireNonNull throws NullPointerException with this message if the
            // callback is null.
            ObjectHelper.requireNonNull(callback, "onCallback is null")
            scheduleUpdate.subscribe(BiConsumerSingleObserver(callback))
        } else {
            // The success value is ignored, and errors go to Functions.ERROR_CONSUMER, which
            // passes them to RxJavaPlugins.onError.
            scheduleUpdate.subscribe(Functions.emptyConsumer(), Functions.ERROR_CONSUMER)
        }
        // The broadcast asks the unpaid-fines widget to redraw now, as a call separate from the
        // scheduled update.
        UnpaidFinesWidgetProvider.sendUpdateBroadcast(app)

        super.onError()
    }

    /**
     * The cast throws ClassCastException if appGraph is not an ApplicationComponent.
     */
    override fun onInitComplete() {
        val component = AppComponentProvider.instance.appGraph as ApplicationComponent

        // These fields are not declared in this class; securityUseCase is later read by the
        // insurance session provider.
        apiInterceptor = component.apiInterceptorProvider.get()
        cardRepository = component.cardStore()
        deauthorizeUserUseCase = component.deauthorizeUserUseCaseProvider.get()
        environment = component.environmentProvider.get()
        securityUseCase = component.sessionUseCase()
        documentRepository = component.documentRepository()
        deliveryChannelsRepository = component.deliveryChannelStore()
        personalInfoUseCase = component.personalInfoUseCase()
        syncServerTimeUseCase = component.obtainTimeUseCase()
        violationPhotoController = component.gibddPhotoPreloader()
        paymentRepository = component.finePaymentRepository()
        errorReporter = component.errorReporter()
        getCurrentTimeUseCase = component.statefulView()
        fineRepository = component.fineRepository2()
        analyticRepository = component.analyticRepository()

        shortcutsConfigurator = component.shortcutsConfiguratorProvider.get()

        pushConfigurator = ListenerAdapter(
            component.context.get(),
            component.environmentProvider.get(),
            component.errorReporter(),
            component.deviceDataProvider(),
            CheckedProvider.provideValue(),
            component.notificationUseCase(),
            component.pushTokenUseCase()
        )

        analyticsManager = component.analyticsManager()
        amplitudeTracker = component.amplitudeTrackerProvider.get()
        tisdkEventHelper = component.tisdkEventHelper()

        prefsRepository = component.preferencesRepository()
        headersProvider = AppInfoProvider()

        // Wraps its own call to preferencesRepository(), separate from the one stored in
        // prefsRepository; whether both calls return one instance depends on the graph.
        securityRepository = ExpireTimePrefs(component.preferencesRepository())

        scheduleUpdateWidgetUseCase = WidgetUpdateScheduler(component.statefulView())
        deviceDataProvider = component.deviceDataProvider()

        // Two worker classes are mapped to child factories: PublishNotificationWorker gets a
        // photo-notification handler and PreloadGibddPhotoWorker gets the photo preloader.
        // MapBuilder is sized for these two entries.
        workManagerConfigurator = WorkerProvider(
            component.context.get(),
            DelegatingWorkerFactory(
                MapBuilder.newMapBuilder<Class<out Worker>, ChildWorkerFactory>(2)
                    .put(
                        PublishNotificationWorker::class.java,
                        PublishNotificationWorkerFactory(
                            PhotoNotificationHandler(
                                component.context.get(),
                                component.fineDetailsInteractor(),
                                component.notificationBuilder(),
                                PhotoNotificationDismissHandlerImpl(),
                                RedirectProviders.provide()
                            )
                        )
                    )
                    .put(
                        PreloadGibddPhotoWorker::class.java,
                        PreloadGibddPhotoWorkerFactory(component.gibddPhotoPreloader())
                    )
                    .build()
            )
        )
        // onError casts these to Base64Codec and ConfigRepositoryImpl, so other implementations
        // would fail there.
        base64Codec = Base64Codec()
        configRepository = component.configRepository()
    }
}
