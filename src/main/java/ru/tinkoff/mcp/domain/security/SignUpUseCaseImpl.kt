/*
 * Runs sign-up for a phone or email login and then sets up the new session. Callers set login and
 * loginType, directly or through setPhoneLogin/setEmailLogin, before calling signUp. Any Session
 * that comes back, whether at once or later through confirm, goes to completeSignUp. That method
 * saves the mobile pin, authorizes the session, stores the login as phone or email, enables push
 * subscription, tracks the login, and starts background syncs before the finish callback. Login
 * data lives in a StateImpl, which getState and setState expose so the flow can be saved and
 * restored.
 */
package ru.tinkoff.mcp.domain.security

import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.SignUpFinishCallback
import io.reactivex.Completable
import ru.talrifen.cards.ConfirmationService
import ru.talrifen.cards.DeliveryChannelSettings
import ru.talrifen.cards.DeliveryChannelStore
import ru.talrifen.cards.AnalyticRepository
import ru.talrifen.cards.EmailValidator
import ru.talrifen.cards.EmptyMarkerB
import ru.talrifen.cards.FineAnalyticsTracker
import ru.talrifen.cards.SyncDocumentsUseCase
import ru.talrifen.cards.PersonalInfoInteractor
import ru.talrifen.cards.PersonalInfoUseCase
import ru.talrifen.cards.RussianPhoneValidator
import ru.talrifen.cards.StatefulSignUpUseCase
import io.reactivex.Scheduler
import ru.talrifen.cards.SessionManager
import ru.talrifen.cards.SignUpUseCase
import ru.talrifen.cards.StatefulSecurityUseCase
import ru.talrifen.cards.SyncCardsInteractor
import ru.talrifen.cards.SyncCardsUseCase
import ru.talrifen.cards.confirmAs
import ru.talrifen.cards.subscribeWithErrorLog
import ru.tinkoff.mcp.data.repository.security.SecurityServiceImpl
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.exception.ServerException
import ru.tinkoff.mcp.domain.confirmation.Confirmation

/**
 * Collaborators arrive as interfaces but are cast to concrete classes when used, so a different
 * implementation makes the cast throw. finishCallback may be null.
 */
internal class SignUpUseCaseImpl(private val securityService: EmptyMarkerB,
                                 private val confirmationService: ConfirmationService,
                                 private val securityUseCase: StatefulSecurityUseCase,
                                 private val personalInfoUseCase: PersonalInfoUseCase,
                                 private val deliveryChannelsRepository: DeliveryChannelStore,
                                 private val syncDocumentsUseCase: SyncDocumentsUseCase,
                                 private val syncCardsUseCase: SyncCardsUseCase,
                                 private val phoneValidator: RussianPhoneValidator,
                                 private val emailValidator: EmailValidator,
                                 private val analyticRepository: AnalyticRepository,
                                 private val finishCallback: SignUpFinishCallback?,
                                 threadScheduler: Scheduler,
                                 postExecutionThread: Scheduler)
    : BaseUseCase(threadScheduler, postExecutionThread), SignUpUseCase, StatefulSignUpUseCase {

    @Volatile
    private var state: StateImpl = StateImpl()

    /**
     * Reading before any assignment throws, because StateImpl.login is lateinit; loginType behaves
     * the same way.
     */
    override var login: String
        set(value) { state.login = value }
        get() =  state.login

    override var loginType: LoginType
        set(value) { state.loginType = value }
        get() = state.loginType

    override fun getState(): State? = state

    override fun setState(state: State?) {
        // A null state is ignored. Any other value must be a StateImpl, or the cast throws
        // ClassCastException.
        state?.let { this.state = state as StateImpl }
    }

    @Throws(ServerException::class)
    override fun confirm(confirmation: Confirmation, value: String) {
        val session = confirmationService.confirmAs(Session::class.java, confirmation, value)
        completeSignUp(session)
    }

    fun setPhoneLogin(login: String) {
        this.login = login
        loginType = LoginType.PHONE
    }

    fun setEmailLogin(login: String) {
        this.login = login
        loginType = LoginType.EMAIL
    }

    /**
     * Asks the server to sign up the entered login; when it answers with a session at once, the
     * sign-up completes here, otherwise the confirmation it asks for comes back through [confirm].
     */
    @Throws(ServerException::class)
    fun signUp() {
        // With only two enum values, every non-PHONE login signs up by email.
        val session = if (loginType == LoginType.PHONE) {
            (securityService as SecurityServiceImpl).signUpByPhone(login)
        } else {
            (securityService as SecurityServiceImpl).signUpByEmail(login)
        }
        completeSignUp(session)
    }

    @Throws(ServerException::class)
    fun completeSignUp(session: Session) {
        // The pin is saved before authorize, so a failure here leaves the session unauthorized and
        // skips every later step.
        try {
            (securityService as SecurityServiceImpl).saveMobilePin((securityUseCase as SessionManager).pinKey)
        } catch (e: Exception) {
            // Log out when the mobile pin cannot be saved
            (securityUseCase as SessionManager).logout()
            throw e
        }
        (securityUseCase as SessionManager).authorize(session)
        // This is the same PHONE/EMAIL test as in signUp and decides whether the login is stored
        // as a phone or an email.
        if (loginType == LoginType.PHONE) {
            (personalInfoUseCase as PersonalInfoInteractor).savePhone(login)
        } else {
            (personalInfoUseCase as PersonalInfoInteractor).saveEmail(login)
        }
        (deliveryChannelsRepository as DeliveryChannelSettings).setPushSubscription(true)
        // "1111" stands in when no user id is stored
        (analyticRepository as FineAnalyticsTracker).trackLogin(loginType, (securityUseCase as SessionManager).userId ?: "1111")
        // The finally block runs finishCallback even when syncData throws, for example from the
        // documents sync; the exception still propagates afterwards.
        try {
            syncData()
        } finally {
            finishCallback?.run()
        }
    }

    fun syncData() {
        try {
            // If dismiss throws, the finally block still starts both background syncs before the
            // exception leaves syncData.
            syncDocumentsUseCase.dismiss()
        } finally {
            // Personal info and cards are synced even if the documents sync fails
            Completable.fromAction { (personalInfoUseCase as PersonalInfoInteractor).refreshPersonalInfoIfExpired() }
                    .subscribeOn(threadScheduler)
                    .also { subscribeWithErrorLog(it) {"Personal info sync failed"} }
            (syncCardsUseCase as SyncCardsInteractor).syncCards().subscribeOn(threadScheduler)
                    .also { subscribeWithErrorLog(it) {"Cards sync failed"} }
        }
    }

    /**
     * Holds the mutable login data behind getState/setState. Both fields are lateinit and must be
     * set before signUp or completeSignUp reads them.
     */
    class StateImpl : State {
        lateinit var login: String
        lateinit var loginType: LoginType
    }
}
