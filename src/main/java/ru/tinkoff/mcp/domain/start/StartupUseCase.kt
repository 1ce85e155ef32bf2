/*
 * Runs app startup in two stages: a one-time mandatory init, then a one-time config sync. The
 * mandatory init records the installed version, loads or syncs documents, picks a redirect and
 * decides which startup screen to show. performMandatoryInit needs initialize to have run first.
 * It runs initializeApp through StartupCallable on threadScheduler and hands the Result, on
 * postExecutionThread, to handleMandatoryInitResult, which turns it into view-state calls on the
 * StartupPresenter. The completion flags and locks sit in the companion, so every instance in the
 * process shares them, while the in-progress, first-run and documents-synced flags belong to each
 * instance.
 */
package ru.tinkoff.mcp.domain.start

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

import ru.talrifen.cards.FineAnalyticsTracker
import ru.talrifen.cards.AnalyticsExecutorImpl
import ru.talrifen.cards.AnalyticsTask
import ru.talrifen.cards.AnalyticsTaskCallback
import ru.talrifen.cards.AppDataProvider
import ru.talrifen.cards.AppUtils
import io.reactivex.Completable
import ru.talrifen.cards.ConditionalTask
import ru.talrifen.cards.DeliveryChannelsUseCase
import ru.talrifen.cards.DeliveryChannelsUseCaseImpl
import ru.talrifen.cards.AnalyticRepository
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.Documents
import ru.talrifen.cards.LoadVehicleImageNameUseCase
import ru.talrifen.cards.FineAnalyticsEvent
import ru.talrifen.cards.FineListHeader
import ru.talrifen.cards.FinesListInsuranceBannerUseCase
import ru.talrifen.cards.FunctionConsumer2
import ru.talrifen.cards.SyncDocumentsUseCase
import ru.talrifen.cards.VehicleImageNameInteractor
import ru.talrifen.cards.Logger
import ru.talrifen.cards.PersonalInfoUseCase
import ru.talrifen.cards.PersonalInfoInteractor
import ru.talrifen.cards.PreferencesRepository
import ru.talrifen.cards.RedirectUseCase
import ru.talrifen.cards.PhotoCleanerContract
import ru.talrifen.cards.FinePhotoCleaner
import ru.talrifen.cards.ComponentInitializer
import io.reactivex.Scheduler
import ru.talrifen.cards.SearchFinesUseCase
import ru.talrifen.cards.SessionManager
import io.reactivex.Single
import ru.talrifen.cards.StartupCallable
import ru.talrifen.cards.StartupErrorHandler
import ru.talrifen.cards.StartupPresenter
import ru.talrifen.cards.StartupTask
import ru.talrifen.cards.StartupCallbacks
import ru.talrifen.cards.StatefulSecurityUseCase
import ru.talrifen.cards.ConfigSyncUseCase
import ru.talrifen.cards.StatefulSyncConfigUseCase
import ru.tinkoff.mcp.data.app.AppDataProviderImpl
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.tinkoff.mcp.data.repository.api.portal.exception.AuthException
import ru.tinkoff.mcp.domain.app.Version
import ru.tinkoff.mcp.domain.common.exception.ServerException
import ru.tinkoff.mcp.domain.common.exception.ServerSideException

class StartupUseCase(
    private val analyticRepository: AnalyticRepository,
    private val appDataProvider: AppDataProvider,
    private val documentRepository: DocumentRepository,
    private val prefsRepository: PreferencesRepository,
    private val syncDocumentsUseCase: SyncDocumentsUseCase,
    private val syncConfigUseCase: StatefulSyncConfigUseCase,
    private val loadVehicleImageNameUseCase: LoadVehicleImageNameUseCase,
    private val deliveryChannelsUseCase: DeliveryChannelsUseCase,
    private val fineUseCase: ConditionalTask?,
    private val personalInfoUseCase: PersonalInfoUseCase,
    private val securityUseCase: StatefulSecurityUseCase,
    private val whatsNewRequirementUseCase: WhatsNewRequirementUseCase,
    private val removePhotosUseCase: PhotoCleanerContract,
    private val deferredRedirectUseCase: RedirectUseCase,
    private val searchFinesUseCase: FineListHeader,
    private val finesListInsuranceBannerUseCase: FinesListInsuranceBannerUseCase,
    private val threadScheduler: Scheduler,
    private val postExecutionThread: Scheduler
) {

    /**
     * Keeps one instance from starting a second mandatory init while one is pending. It is set in
     * performMandatoryInit and cleared in handleMandatoryInitResult for both success and error, so
     * a failed init can be started again.
     */
    private var mandatoryInitInProgress = false
    /**
     * Set when loadAndGetDocs has already called dismiss on the document sync use case, so that
     * syncConfig on this instance skips its own call.
     */
    private var documentsSynced = false
    /**
     * True when no stored version was found. It decides whether a deferred redirect is looked up
     * and how trackAppOpen reports the launch.
     */
    private var firstRun = false
    var view: StartupCallbacks? = null

    companion object {

        private val initialized = AtomicBoolean(false)
        /**
         * Once set, later initializeApp calls skip all init work and only run the redirect they
         * are given, or return Idle.
         */
        private val mandatoryInitDone = AtomicBoolean(false)
        /**
         * Set only after every syncConfig step returns. A step that throws leaves it false, so the
         * next call repeats all the steps.
         */
        private val configSynced = AtomicBoolean(false)
        private val redirectDeferred = AtomicBoolean(false)
        /**
         * syncLock serializes syncConfig and initLock serializes initializeApp, across threads and
         * across instances.
         */
        private val syncLock: Lock = ReentrantLock()
        private val initLock: Lock = ReentrantLock()

        /**
         * Sets the flag that performMandatoryInit checks with requireState. Without this call, the
         * mandatory init cannot start.
         */
        fun initialize(componentInitializer: ComponentInitializer) {
            componentInitializer.onSuccess()
            componentInitializer.onError()
            initialized.set(true)
        }

    }

    /**
     * The outcome of initializeApp. handleMandatoryInitResult maps Ready to showOnboarding, Idle
     * to finishScreen, Redirecting to redirectTo, WhatsNew to onWhatsNewRequirements and Error to
     * an error view.
     */
    sealed class Result {

        object Idle : Result()
        object Ready : Result()
        data class Redirecting(val redirect: Redirect) : Result()
        data class WhatsNew(val featureTypeList: List<WhatsNewRequirementUseCase.FeatureType>) : Result() {
            init {
                // An empty list throws IllegalStateException here; initializeApp builds this only
                // after checking isNotEmpty.
                check(featureTypeList.isNotEmpty()) { "Feature list cannot be empty" }
            }
        }

        data class Error(val error: Throwable) : Result()

    }

    /**
     * Blocks on the first emission of the vehicle assets and of the driver licenses. When
     * hasNoDocuments reports none, it calls dismiss on the sync use case and loads again. On any
     * throwable it logs and loads once more. It rethrows the original error only when both lists
     * are still empty, so a failure with local documents still returns them. If that last load
     * throws, the new error propagates.
     */
    fun loadAndGetDocs(): Documents {
        val loadDocs = {
            val vehicleDocs = documentRepository.getVehicleAssets()
                .blockingFirst()
            val driverDocs = documentRepository.getDriverLicenses()
                .blockingFirst()
            Documents(vehicleDocs, driverDocs)
        }
        return try {
            var docs = loadDocs()
            if (docs.hasNoDocuments()) {
                syncDocumentsUseCase.dismiss()
                documentsSynced = true
                docs = loadDocs()
            }
            docs
        } catch (throwable: Throwable) {
            Logger.error(StartupUseCase::class.java.name, "Documents sync error", throwable)
            loadDocs().also {
                if (it.drivers.isEmpty() && it.vehicles.isEmpty())
                    throw throwable
            }
        }
    }

    /**
     * Any exception from execute becomes a logged Result.Error instead of propagating.
     */
    fun runRedirect(redirect: Redirect): Result {
        return try {
            redirect.execute()
            Result.Redirecting(redirect)
        } catch (throwable: Throwable) {
            Logger.error(StartupUseCase::class.java.name, "Mandatory init failed: $throwable", throwable)
            Result.Error(throwable)
        }
    }

    fun initializeApp(deferredRedirect: Redirect?): Result {
        initLock.lock()
        try {
            if (mandatoryInitDone.get()) {
                return if (deferredRedirect == null) Result.Idle else runRedirect(deferredRedirect)
            }

            // A stored version counts only when both its name and its code are present. On a fresh
            // install both keys are missing, oldVersion is null and firstRun becomes true.
            val prefs = prefsRepository as PrefsRepositoryImpl
            val oldName = prefs.get("current version_name") as String?
            val oldCode = prefs.get("current version_code") as Int?
            val oldVersion = if (oldCode != null && oldName != null) Version(oldName, oldCode) else null
            val newVersion: Version = (appDataProvider as AppDataProviderImpl).version ?: Version.createUnknown()

            firstRun = oldVersion == null
            (appDataProvider as AppDataProviderImpl).setFlag(firstRun)
            // The new version is written before the steps that can fail, so a later Result.Error
            // does not make the next launch count as a first run again.
            prefs.put("current version_name", newVersion.versionName)
            prefs.put("current version_code", newVersion.versionCode)

            // A deferred redirect is looked up only on a first run without a redirect from the
            // caller. A failing Single counts as no redirect, and a redirect that is found gets
            // init() before use.
            val redirect = if (firstRun && deferredRedirect == null) {
                val pendingRedirect = deferredRedirectUseCase.getDeferredRedirect()
                val value: Redirect? = try {
                    pendingRedirect.blockingGet()
                } catch (throwable: Throwable) {
                    // no deferred redirect available
                    null
                }
                value?.also { it.init() }
            } else null

            return try {
                fineUseCase?.execute()

                val docs = loadAndGetDocs()
                // The flag is set only after the fine task and document loading succeed, so a
                // throw from either gives Result.Error and leaves init open to retry.
                mandatoryInitDone.set(true)

                // A redirect passed in by the caller takes precedence over the deferred one.
                val redirectEff = deferredRedirect ?: redirect
                if (redirectEff != null) {
                    return runRedirect(redirectEff)
                }

                // Set only when there are no licenses, no vehicles and the user is not authorized;
                // updateView reads it later to choose between showOnboarding and finishScreen.
                redirectDeferred.set(
                    docs.drivers.isEmpty()
                            && docs.vehicles.isEmpty()
                            && !(securityUseCase as SessionManager).isAuthorized(false)
                )
                // On a first run oldVersion is null, so only the new version name is passed with a
                // non-null value.
                val whatsNewTypes = whatsNewRequirementUseCase.getFeatureTypes(oldVersion?.versionName, newVersion.versionName)
                return if (whatsNewTypes.isNotEmpty()) {
                    Result.WhatsNew(whatsNewTypes)
                } else {
                    // For example, with no documents, no authorized session and no new features,
                    // this returns Ready, which leads to showOnboarding.
                    if (redirectDeferred.get()) Result.Ready else Result.Idle
                }
            } catch (throwable: Throwable) {
                Result.Error(throwable)
            }
        } finally {
            initLock.unlock()
        }
    }

    /**
     * Runs once per process: config sync, vehicle image names, documents, unpaid fines, contacts,
     * delivery channels, app-open tracking, photo cleanup and banner ids. Only the channel sync
     * has its exception caught and logged, so it cannot stop the later steps. An exception from
     * any other step leaves the rest undone.
     */
    fun syncConfig() {
        syncLock.lock()
        try {
            if (configSynced.get())
                return

            // The config sync and the unpaid-fines sync each go through AppUtils.awaitOrLog with a
            // message supplier.
            AppUtils.awaitOrLog((syncConfigUseCase as ConfigSyncUseCase).sync()) { "Failed to sync config" }
            (loadVehicleImageNameUseCase as VehicleImageNameInteractor).syncConfig()

            if (!documentsSynced)
                syncDocumentsUseCase.dismiss()
            AppUtils.awaitOrLog((searchFinesUseCase as SearchFinesUseCase).syncUnpaidFinesFromDocuments()) { "Failed to sync unpaid fines" }

            // Unconfirmed contacts are cleared only for an authorized session.
            if ((securityUseCase as SessionManager).isAuthorized(false))
                (personalInfoUseCase as PersonalInfoInteractor).clearUnconfirmedContacts()
            try {
                (deliveryChannelsUseCase as DeliveryChannelsUseCaseImpl).syncChannels()
            } catch (e: Exception) {
                Logger.error(StartupUseCase::class.java.name, "Channels generalization failed", e)
            }
            trackAppOpen()
            (removePhotosUseCase as FinePhotoCleaner).cleanupObsoletePhotos()

            finesListInsuranceBannerUseCase.removeUnnecessaryIds()

            configSynced.set(true)
        } finally {
            syncLock.unlock()
        }
    }

    /**
     * A first run only flushes commonSpec. Otherwise app_opened is sent at most once per calendar
     * day, keyed by a yyyyMMdd stamp in prefs. A second launch on the same day matches the stored
     * stamp and sends nothing. The next day the stamps differ, so the event is sent.
     */
    fun trackAppOpen() {
        if (firstRun) {
            (analyticRepository as FineAnalyticsTracker).commonSpec.flush()
        } else {
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val lastSet: String? = (prefsRepository as PrefsRepositoryImpl).get("appopen_lastset") as String?
            val nowDateString = sdf.format(Date())
            if (lastSet == null || lastSet != nowDateString) {
                val commonSpec = (analyticRepository as FineAnalyticsTracker).commonSpec
                val event = FineAnalyticsEvent.create("app_opened", null, true)
                (commonSpec.executor as AnalyticsExecutorImpl).execute(AnalyticsTask(event, AnalyticsTaskCallback(commonSpec)))
                (prefsRepository as PrefsRepositoryImpl).put("appopen_lastset", nowDateString)
            }
        }
    }

    /**
     * Must run after initialize. The given redirect is initialized on the calling thread before
     * initializeApp runs in the background. The subscription is not kept, so it cannot be
     * cancelled here.
     */
    fun performMandatoryInit(redirect: Redirect?) {
        AppUtils.requireState(initialized.get())
        if (mandatoryInitInProgress)
            return
        mandatoryInitInProgress = true
        redirect?.init()

        Single
            .fromCallable(StartupCallable(this, redirect))
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .subscribe(FunctionConsumer2(::handleMandatoryInitResult))
    }

    /**
     * The in-progress flag is cleared first, whatever the result. A success also starts
     * StartupTask(0) on threadScheduler, with StartupTask(1) on completion and StartupErrorHandler
     * on error.
     */
    private fun handleMandatoryInitResult(mandatoryInitResult: Result) {
        mandatoryInitInProgress = false

        val isError = mandatoryInitResult is Result.Error
        if (isError) {
            Logger.error(StartupUseCase::class.java.name, "Mandatory init failed", (mandatoryInitResult as Result.Error).error)
        } else {
            Completable
                .fromAction(StartupTask(0, this))
                .subscribeOn(threadScheduler)
                .subscribe(
                    StartupTask(1, this),
                    StartupErrorHandler(this)
                )
            Logger.log(Log.VERBOSE, null, StartupUseCase::class.java.name, "Mandatory init success", null)
        }

        // With no view attached, the result produces no UI change, though the background
        // StartupTask work has already been started.
        view?.let {
            if (isError) {
                val error = (mandatoryInitResult as Result.Error).error
                val presenter = it as StartupPresenter<*>
                // Checks run in order and the first matching type wins. AuthException is only
                // logged, ServerException shows the network error, and every other error is shown
                // as is.
                when {
                    error is AuthException -> {
                        // auth errors are only logged
                        Logger.log(Log.WARN, null, StartupPresenter::class.java.canonicalName, error.message, null)
                    }
                    error is ServerSideException -> {
                        presenter.viewState.showError(error)
                    }
                    error is ServerException -> {
                        presenter.viewState.showNetworkError()
                    }
                    else -> {
                        presenter.viewState.showError(error)
                    }
                }
            } else {
                val result = mandatoryInitResult

                when {
                    result is Result.Ready -> {
                        (it as StartupPresenter<*>).viewState.showOnboarding()
                    }
                    result is Result.Idle -> {
                        (it as StartupPresenter<*>).viewState.finishScreen()
                    }
                    result is Result.Redirecting -> {
                        (it as StartupPresenter<*>).viewState.redirectTo(result.redirect)
                    }
                    // WhatsNew goes straight to the callbacks interface instead of through
                    // viewState.
                    result is Result.WhatsNew -> {
                        it.onWhatsNewRequirements(result.featureTypeList)
                    }
                }
            }
        }
    }

    /**
     * Picks onboarding when the last completed initializeApp set redirectDeferred; otherwise the
     * screen is finished. This flag is shared by every instance.
     */
    fun updateView() {
        view?.let {
            if (redirectDeferred.get()) (it as StartupPresenter<*>).viewState.showOnboarding()
            else (it as StartupPresenter<*>).viewState.finishScreen()
        }
    }
}
