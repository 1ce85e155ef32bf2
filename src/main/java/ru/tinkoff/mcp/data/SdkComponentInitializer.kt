/*
 * Wires the SDK's components after a success callback. onSuccess initializes the component graph
 * from the application and then calls the onInitComplete hook. setupComponents reads the lateinit
 * fields, so every field it touches must be assigned first; otherwise Kotlin throws
 * UninitializedPropertyAccessException. It configures the logger and gives the security use case
 * to the API interceptor. It also injects the repositories into the deauthorization use case and
 * registers a receiver that resyncs server time whenever the device clock or timezone changes.
 */
package ru.tinkoff.mcp.data

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import ru.talrifen.cards.ApiEnvironment
import ru.talrifen.cards.AppInitializer
import ru.talrifen.cards.CardStore
import io.reactivex.Completable
import ru.talrifen.cards.ApplicationInitializer
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.DeliveryChannelStore
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.AnalyticRepository
import ru.talrifen.cards.ErrorReporter
import ru.talrifen.cards.FineRepository
import ru.talrifen.cards.FunctionBroadcastReceiver
import ru.talrifen.cards.Logger
import ru.talrifen.cards.LoggerListener
import ru.talrifen.cards.FinePaymentRepository
import ru.talrifen.cards.GibddPhotoPreloader
import ru.talrifen.cards.PersonalInfoUseCase
import ru.talrifen.cards.SafeOnSuccessCallback
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.StatefulView
import ru.talrifen.cards.SecurityUseCase
import ru.talrifen.cards.ObtainTimeUseCase
import ru.talrifen.cards.TimeSynchronizer
import ru.talrifen.cards.StatefulSecurityUseCase
import ru.talrifen.cards.DeauthorizeUserUseCaseImpl
import ru.talrifen.cards.subscribeSafely
import ru.tinkoff.mcp.data.service.ApiInterceptor

/**
 * Open so that a subclass can supply onInitComplete, the hook onSuccess runs once the graph is
 * initialized.
 */
open class SdkComponentInitializer(
    private val app: Application,
    private val graphProvider: ApplicationInitializer,
) : SafeOnSuccessCallback {

    //Api
    lateinit var environment: ApiEnvironment
    /**
     * Gets its securityUseCase from setupComponents, not from the constructor.
     */
    lateinit var apiInterceptor: ApiInterceptor

    //UserDataDeauthUseCase
    lateinit var deauthorizeUserUseCase: DeauthorizeUserUseCase
    /**
     * This field and the six after it are copied into the deauthorization use case by
     * setupComponents, so all seven must be set before that call.
     */
    lateinit var cardRepository: CardStore
    lateinit var securityUseCase: SecurityUseCase
    lateinit var documentRepository: DocumentRepository
    lateinit var deliveryChannelsRepository: DeliveryChannelStore
    lateinit var personalInfoUseCase: PersonalInfoUseCase
    lateinit var violationPhotoController: GibddPhotoPreloader
    lateinit var paymentRepository: FinePaymentRepository

    //TimeSync
    lateinit var syncServerTimeUseCase: ObtainTimeUseCase

    lateinit var errorReporter: ErrorReporter
    lateinit var getCurrentTimeUseCase: StatefulView
    lateinit var fineRepository: FineRepository
    lateinit var analyticRepository: AnalyticRepository

    /**
     * Throws UninitializedPropertyAccessException if environment has not been assigned yet.
     */
    fun currentEnvironment(): ApiEnvironment = environment

    /**
     * The graph is initialized before onInitComplete so the hook sees a ready graph. The cast
     * fails with ClassCastException if graphProvider is not an AppInitializer.
     */
    override fun onSuccess() {
        // Initialize component graph
        (graphProvider as AppInitializer).initialize(app)
        onInitComplete()
    }

    /**
     * Needs environment, the interceptor and all deauthorization dependencies assigned beforehand.
     */
    override fun setupComponents() {
        // Initialize logger
        Logger.debuggingMode = environment.debugModeEnabled
        // Each call adds one more LoggerListener, so two calls leave two listeners.
        Logger.listeners.add(LoggerListener())

        apiInterceptor.securityUseCase = securityUseCase

        // The casts require the concrete DeauthorizeUserUseCaseImpl and a StatefulSecurityUseCase;
        // any other implementation throws ClassCastException here.
        val deauthUseCase = deauthorizeUserUseCase as DeauthorizeUserUseCaseImpl
        deauthUseCase.cardRepository = cardRepository
        deauthUseCase.securityUseCase = securityUseCase as StatefulSecurityUseCase
        deauthUseCase.documentRepository = documentRepository
        deauthUseCase.deliveryChannelsRepository = deliveryChannelsRepository
        deauthUseCase.personalInfoUseCase = personalInfoUseCase
        deauthUseCase.violationPhotoController = violationPhotoController
        deauthUseCase.paymentRepository = paymentRepository

        // SyncServerTime
        // Listen system time changes
        val filters =
            arrayOf(Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED)
        // Both actions share one filter, so a single receiver handles a clock change and a
        // timezone change alike.
        val filter = IntentFilter()
        for (ac in filters) {
            filter.addAction(ac)
        }
        // Each broadcast runs synchronizeTime on the io scheduler, off the thread that delivers
        // broadcasts. subscribeSafely receives the message for a failed sync.
        app.registerReceiver(
            FunctionBroadcastReceiver { _, _ ->
                Completable
                    .fromAction {
                        (syncServerTimeUseCase as TimeSynchronizer).synchronizeTime()
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribeSafely {
                        "Failed to sync server time"
                    }
            },
            filter,
        )
    }

    open fun onInitComplete() {
        throw NullPointerException()
    }
}
