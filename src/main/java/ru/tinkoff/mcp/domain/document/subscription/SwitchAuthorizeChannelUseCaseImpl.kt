/*
 * Runs a multi-step flow that switches the user's login (phone or email) through sign-up or a
 * personal-info update, then a confirmation code and a delivery-channel change. The caller must
 * call setLoginType first, supply input through enterLogin, enterUserConfirmation or
 * enterServerConfirmation, then call startSwitch. startSwitch runs one step as a Completable on
 * threadScheduler and picks its branch from the stored switchException and whether the security
 * session is authorized. handleSwitchError turns each failure into a new switchException and a
 * callback event, which tells the caller which input to supply before the next startSwitch. All
 * progress lives in StateImpl, which getState exports and restoreState reinstalls, resuming an
 * interrupted sign-up or personal-info update.
 */
package ru.tinkoff.mcp.domain.document.subscription

import io.reactivex.functions.Action
import ru.talrifen.cards.AuthorizeChannelConsumer
import ru.talrifen.cards.AuthorizedStateConsumer
import ru.talrifen.cards.BaseUseCase
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import ru.talrifen.cards.ConfirmationCallback
import io.reactivex.disposables.Disposable
import ru.talrifen.cards.DeliveryChannelsUseCase
import ru.talrifen.cards.DeliveryChannelsInteractorImpl
import ru.talrifen.cards.DeliveryChannelsUseCaseImpl
import ru.talrifen.cards.GetDocumentsUseCaseImpl
import ru.talrifen.cards.EmailValidator
import ru.talrifen.cards.KeyValueStorage
import ru.talrifen.cards.GetDocumentsUseCase
import ru.talrifen.cards.LoginMatchChecker
import ru.talrifen.cards.Logger
import ru.talrifen.cards.PersonalInfoErrorHandler
import ru.talrifen.cards.PersonalInfoInteractor
import ru.talrifen.cards.PersonalInfoUseCase
import ru.talrifen.cards.StatefulSignUpUseCase
import ru.talrifen.cards.RussianPhoneValidator
import ru.talrifen.cards.DeliveryInfoUseCase
import io.reactivex.Scheduler
import io.reactivex.Single
import ru.talrifen.cards.SessionManager
import ru.talrifen.cards.SwitchAuthorizeChannelConsumer
import ru.talrifen.cards.SwitchAuthorizeChannelUseCase
import ru.talrifen.cards.SwitchAuthorizeChannelTask
import ru.talrifen.cards.SwitchAuthorizeChannelView
import ru.talrifen.cards.StatefulSecurityUseCase
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.confirmation.FailedConfirmationException
import ru.tinkoff.mcp.domain.confirmation.WaitingConfirmationException
import ru.tinkoff.mcp.domain.confirmation.WrongConfirmationCodeException
import ru.tinkoff.mcp.domain.document.DeliveryChannel
import ru.tinkoff.mcp.domain.security.LoginType
import ru.tinkoff.mcp.domain.security.SignUpUseCaseImpl
import ru.tinkoff.tisdk.utils.isNotEmpty

/**
 * Several dependencies are cast to concrete types at use sites (PersonalInfoInteractor,
 * SignUpUseCaseImpl, SessionManager and others), so another implementation of the interface fails
 * with ClassCastException when that path runs.
 */
class SwitchAuthorizeChannelUseCaseImpl(
    deliveryInfoUseCase: DeliveryInfoUseCase,
    deliveryChannelsUseCase: DeliveryChannelsUseCase,
    personalInfoUseCase: PersonalInfoUseCase,
    russianPhoneValidator: RussianPhoneValidator,
    emailValidator: EmailValidator,
    securityUseCase: StatefulSecurityUseCase,
    signUpUseCase: StatefulSignUpUseCase,
    documentsUseCase: GetDocumentsUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), SwitchAuthorizeChannelUseCase {

    private val deliveryInfoUseCase: DeliveryInfoUseCase
    private val deliveryChannelsUseCase: DeliveryChannelsUseCase
    val personalInfoUseCase: PersonalInfoUseCase
    private val russianPhoneValidator: RussianPhoneValidator
    private val emailValidator: EmailValidator
    val securityUseCase: StatefulSecurityUseCase
    private val signUpUseCase: StatefulSignUpUseCase
    private val documentsUseCase: GetDocumentsUseCase
    /**
     * Only enterLogin reports through the view, and nothing is reported while it is null.
     */
    private var view: SwitchAuthorizeChannelView? = null
    /**
     * Receives every outcome of startSwitch; while null, those outcomes are still applied to state
     * but nobody is told.
     */
    var callback: ConfirmationCallback? = null
    /**
     * Set in doOnSubscribe and cleared by SwitchResultAction(0) on terminate, so a second
     * startSwitch before the first ends throws IllegalStateException.
     */
    private var switchRunning = false

    /**
     * restoreState replaces the whole object, so the reference is volatile; its individual fields
     * are plain vars.
     */
    @Volatile
    private var state: StateImpl = StateImpl()

    /**
     * Returns the live instance, not a copy, so writes through it change this use case's state.
     */
    val switchState: StateImpl
        get() = state

    init {
        this.deliveryInfoUseCase = deliveryInfoUseCase
        this.deliveryChannelsUseCase = deliveryChannelsUseCase
        this.personalInfoUseCase = personalInfoUseCase
        this.russianPhoneValidator = russianPhoneValidator
        this.emailValidator = emailValidator
        this.securityUseCase = securityUseCase
        this.signUpUseCase = signUpUseCase
        this.documentsUseCase = documentsUseCase
    }

    override fun attachView(view: SwitchAuthorizeChannelView?) {
        this.view = view
    }

    /**
     * Sets the flag checked by checkInitialized, which guards every entry point except
     * isLoginValid.
     */
    override fun setLoginType(loginType: LoginType) {
        state.loginType = loginType
        state.isInitialized = true
    }

    /**
     * A non-null State that is not a StateImpl throws ClassCastException. The nested signUpState
     * is handed back to signUpUseCase before anything resumes. At most one pending operation
     * resumes, and sign-up wins if both flags were saved as true.
     */
    override fun restoreState(state: State?) {
        if (state != null) {
            this.state = state as StateImpl
            signUpUseCase.setState(this.state.signUpState)
            if (this.state.signUpInProgress) {
                addDisposable(
                    Single.fromCallable(SwitchAuthorizeChannelTask(this))
                        .subscribeOn(threadScheduler)
                        .observeOn(postExecutionThread)
                        .subscribe(
                            AuthorizeChannelConsumer(this),
                            AuthorizedStateConsumer(this)
                        )
                )
                // The flag is cleared right after subscribing, not when the background task
                // finishes, so a getState taken meanwhile no longer shows the resume.
                this.state.signUpInProgress = false
            } else if (this.state.updatePersonalInfoInProgress) {
                addDisposable(
                    Single.fromCallable(LoginMatchChecker(this))
                        .subscribeOn(threadScheduler)
                        .observeOn(postExecutionThread)
                        .subscribe(
                            SwitchAuthorizeChannelConsumer<Boolean>(this),
                            PersonalInfoErrorHandler<Throwable>(this)
                        )
                )
                this.state.updatePersonalInfoInProgress = false
            }
        }
    }

    /**
     * Copies a fresh sign-up snapshot into the live state before returning it, so the nested state
     * matches the current signUpUseCase.
     */
    override fun getState(): State {
        state.signUpState = signUpUseCase.getState()
        return state
    }

    /**
     * Login input is accepted when no step is pending or after a LoginInputRequiredException or
     * UnknownException. A phone login whose personal info is already confirmed can't be changed.
     */
    override fun enterLogin(login: String) {
        checkInitialized()
        val loginType: LoginType = state.loginType
        if (loginType == LoginType.PHONE && isPersonalInfoConfirmed()) {
            throw IllegalStateException("Confirmed login can't be changed")
        }
        val switchException: SwitchException? = state.switchException
        if (switchException != null && switchException !is LoginInputRequiredException && switchException !is UnknownException) {
            throw IllegalStateException("Login input is not allowed")
        }
        // Stored before validation, so a rejected login stays in state and a later startSwitch
        // throws LoginInputRequiredException for it.
        state.enteredLogin = login
        if (isLoginValid()) {
            val interactor = personalInfoUseCase as PersonalInfoInteractor
            // An unconfirmed login is saved as pending: phone through saveUnconfirmedPhone, email
            // under "email_unconfirmed". For a confirmed email both "email_auth_updated" and
            // "email_unconfirmed" are written. A confirmed phone writes nothing.
            if (!isPersonalInfoConfirmed()) {
                if (state.loginType == LoginType.PHONE) {
                    interactor.saveUnconfirmedPhone(login)
                } else {
                    (interactor.personalInfoRepository as KeyValueStorage).put(
                        "email_unconfirmed",
                        login
                    )
                }
            } else if (state.loginType == LoginType.EMAIL) {
                (interactor.personalInfoRepository as KeyValueStorage).put(
                    "email_auth_updated",
                    login
                )
                (interactor.personalInfoRepository as KeyValueStorage).put(
                    "email_unconfirmed",
                    login
                )
            }
            val localView: SwitchAuthorizeChannelView? = view
            localView?.onLoginAccepted()
        } else {
            val localView: SwitchAuthorizeChannelView? = view
            localView?.onLoginRejected()
        }
    }

    /**
     * Allowed only while the flow is waiting on the user; the stored value is read and reset by
     * requestUserConfirmation.
     */
    override fun enterUserConfirmation(confirmed: Boolean) {
        checkInitialized()
        if (state.switchException !is UserConfirmationInputRequiredException) {
            throw IllegalStateException("User confirmation input is not allowed")
        }
        state.enteredUserConfirmation = confirmed
    }

    /**
     * Accepted after a server code was requested or after a failed confirmation; see
     * checkServerConfirmationAllowed.
     */
    override fun enterServerConfirmation(confirmationValue: String) {
        checkServerConfirmationAllowed()
        state.enteredServerConfirmation = confirmationValue
    }

    override fun startSwitch() {
        checkInitialized()
        if (switchRunning) {
            throw IllegalStateException("Switch process is already running")
        }
        // Runs on threadScheduler. Every exception thrown inside goes to handleSwitchError, and a
        // normal return counts as success.
        Completable.fromCallable {
            // With an active session and no server code pending, unconfirmed personal info is
            // refreshed first. A refresh failure is ignored only when the delivery channel is
            // already confirmed; otherwise it becomes FailedConfirmationException.
            if (isSecuritySessionActive) {
                if (state.switchException !is ServerConfirmationInputRequiredException) {
                    if (!isPersonalInfoConfirmed()) {
                        try {
                            (personalInfoUseCase as PersonalInfoInteractor).refreshPersonalInfoIfExpired()
                        } catch (e: Throwable) {
                            if (!isDeliveryInfoConfirmed()) {
                                throw FailedConfirmationException(
                                    "Unable to execute confirmable operation without personal info sync",
                                    e
                                )
                            }
                        }
                    }
                }
            }
            // Branch order: a pending user confirmation, then a pending server code, then sign-up
            // without a session, then the confirmed-info user confirmation, and finally a phone or
            // email update.
            if (state.switchException is UserConfirmationInputRequiredException) {
                requestUserConfirmation()
            } else if (state.switchException is ServerConfirmationInputRequiredException) {
                // No session means the code belongs to sign-up. signUpInProgress is true during
                // the call, so a state saved mid-call makes restoreState resume it.
                if (!isSecuritySessionActive) {
                    val confirmation: Confirmation =
                        (state.switchException as ServerConfirmationInputRequiredException).waitingConfirmationException.confirmation
                    // Throws NullPointerException if no code was entered; handleSwitchError then
                    // records UnknownException.
                    val serverConfirmation: String =
                        state.enteredServerConfirmation!!
                    try {
                        state.signUpInProgress = true
                        (signUpUseCase as SignUpUseCaseImpl).confirm(
                            confirmation,
                            serverConfirmation
                        )
                    } finally {
                        state.signUpInProgress = false
                    }
                } else {
                    // With a session, the code confirms the new phone or email;
                    // updatePersonalInfoInProgress marks the call for restoreState in the same
                    // way.
                    val confirmation: Confirmation =
                        (state.switchException as ServerConfirmationInputRequiredException).waitingConfirmationException.confirmation
                    val confirmedLogin: String =
                        state.enteredLogin!!
                    val serverConfirmation: String =
                        state.enteredServerConfirmation!!
                    state.updatePersonalInfoInProgress = true
                    try {
                        if (state.loginType == LoginType.PHONE) {
                            (personalInfoUseCase as PersonalInfoInteractor).confirmPhone(
                                confirmation,
                                confirmedLogin,
                                serverConfirmation
                            )
                        } else {
                            (personalInfoUseCase as PersonalInfoInteractor).confirmEmail(
                                confirmation,
                                confirmedLogin,
                                serverConfirmation
                            )
                        }
                    } finally {
                        state.updatePersonalInfoInProgress = false
                    }
                }
                // Reached only when confirmation did not throw; it enables SMS or EMAIL to match
                // the login type.
                sendDeliveryCode(true)
            } else if (!isSecuritySessionActive) {
                // An invalid or missing login ends the step with LoginInputRequiredException,
                // which handleSwitchError reports as onReset.
                if (!isLoginValid()) {
                    throw LoginInputRequiredException()
                } else {
                    if (state.loginType == LoginType.PHONE) {
                        (signUpUseCase as SignUpUseCaseImpl).setPhoneLogin(state.enteredLogin!!)
                    } else {
                        (signUpUseCase as SignUpUseCaseImpl).setEmailLogin(state.enteredLogin!!)
                    }
                    try {
                        state.signUpInProgress = true
                        (signUpUseCase as SignUpUseCaseImpl).signUp()
                    } finally {
                        state.signUpInProgress = false
                    }
                    sendDeliveryCode(true)
                }
            } else if (isPersonalInfoConfirmed() && !(personalInfoUseCase as PersonalInfoInteractor).getEmailAuthUpdated().isNotEmpty()) {
                requestUserConfirmation()
            } else {
                // A WaitingConfirmationException thrown by the update moves the flow to the
                // server-code step through handleSwitchError.
                ensureDocumentsNotEmpty()
                if (!isLoginValid()) {
                    throw LoginInputRequiredException()
                } else {
                    val enteredLogin: String = state.enteredLogin!!
                    state.updatePersonalInfoInProgress = true
                    try {
                        if (state.loginType == LoginType.PHONE) {
                            (personalInfoUseCase as PersonalInfoInteractor).updatePhone(enteredLogin)
                        } else {
                            (personalInfoUseCase as PersonalInfoInteractor).updateEmail(enteredLogin)
                        }
                    } finally {
                        state.updatePersonalInfoInProgress = false
                    }
                    sendDeliveryCode(true)
                }
            }
        }
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .doOnSubscribe(Consumer<Disposable> { disposable ->
                callback?.onStart()
                switchRunning = true
            })
            .doOnTerminate(SwitchResultAction(0, this))
            .subscribe(
                SwitchResultAction(1, this),
                Consumer<Throwable> { e -> handleSwitchError(e) })
    }

    @Throws(DocumentsEmptyException::class, UserConfirmationInputRequiredException::class)
    private fun requestUserConfirmation() {
        if (!isDeliveryInfoConfirmed()) {
            ensureDocumentsNotEmpty()
            sendDeliveryCode(true)
        } else {
            if (state.enteredUserConfirmation != true) {
                throw UserConfirmationInputRequiredException()
            } else {
                state.enteredUserConfirmation = false
            }
            sendDeliveryCode(false)
        }
    }

    @Throws(DocumentsEmptyException::class)
    private fun ensureDocumentsNotEmpty() {
        if ((documentsUseCase as GetDocumentsUseCaseImpl).getDocuments().blockingFirst().hasNoDocuments()) {
            throw DocumentsEmptyException()
        }
    }

    /**
     * status true enables and false disables the channel. Phone maps to SMS and email to EMAIL.
     */
    private fun sendDeliveryCode(status: Boolean) {
        var channel = DeliveryChannel.SMS
        if (state.loginType == LoginType.EMAIL) {
            channel = DeliveryChannel.EMAIL
        }
        (deliveryChannelsUseCase as DeliveryChannelsUseCaseImpl).setChannelEnabled(channel,status);
    }

    /**
     * Also throws when switchException is null, so a fresh flow never accepts a code.
     */
    fun checkServerConfirmationAllowed() {
        checkInitialized()
        val switchException: SwitchException? = state.switchException
        check(!(switchException !is ServerConfirmationInputRequiredException && switchException !is ServerConfirmationFailedException)) { "Server confirmation input is not allowed" }
    }

    /**
     * Phone reads isChannelThreeEnabled and email reads isChannelOneEnabled on
     * deliveryInfoUseCase.
     */
    fun isDeliveryInfoConfirmed(): Boolean {
        return if (state.loginType == LoginType.PHONE) {
            deliveryInfoUseCase.isChannelThreeEnabled()
        } else {
            deliveryInfoUseCase.isChannelOneEnabled()
        }
    }

    /**
     * Reads loginType without checkInitialized, so calling it before setLoginType throws
     * UninitializedPropertyAccessException. A null enteredLogin is passed on to the validator.
     */
    override fun isLoginValid(): Boolean {
        return if (state.loginType == LoginType.PHONE) {
            russianPhoneValidator.isValid(state.enteredLogin)
        } else {
            emailValidator.isValid(state.enteredLogin)
        }
    }

    /**
     * "Confirmed" here means canConfirmPhone or canConfirmEmail returns true for the current login
     * type.
     */
    private fun isPersonalInfoConfirmed(): Boolean =
        if (state.loginType == LoginType.PHONE) {
            (personalInfoUseCase as PersonalInfoInteractor).canConfirmPhone()
        } else {
            (personalInfoUseCase as PersonalInfoInteractor).canConfirmEmail()
        }

    /**
     * Maps each failure to the next step and a callback event. WrongConfirmationCodeException
     * keeps the pending server step so a new code can be entered, but throws IllegalStateException
     * if no such step is pending. DocumentsEmptyException reports onCompleted and leaves
     * switchException unchanged. Any other error becomes UnknownException.
     */
    private fun handleSwitchError(e: Throwable) {
        Logger.error(
            SwitchAuthorizeChannelUseCaseImpl::class.java.name,
            "Failed to perform switch operation",
            e
        )
        if (e is WaitingConfirmationException) {
            state.switchException = ServerConfirmationInputRequiredException(e)
            callback?.onConfirmed(e.confirmation)
        } else if (e is WrongConfirmationCodeException) {
            check(state.switchException is ServerConfirmationInputRequiredException) { "Check failed." }
            callback?.onCancelled()
        } else if (e is FailedConfirmationException) {
            state.switchException = ServerConfirmationFailedException()
            callback?.onConfirmationFailed(e)
        } else if (e is LoginInputRequiredException) {
            state.switchException = e
            callback?.onReset()
        } else if (e is UserConfirmationInputRequiredException) {
            state.switchException = e
            callback?.onPrepared()
        } else if (e is DocumentsEmptyException) {
            callback?.onCompleted()
        } else {
            state.switchException = UnknownException()
            callback?.onError(e)
        }
    }

    /**
     * The flag is set by setLoginType.
     */
    private fun checkInitialized() {
        check(state.isInitialized) { "Call init() first" }
    }

    /**
     * Evaluated on each read, so startSwitch queries the session several times in one run.
     */
    private val isSecuritySessionActive: Boolean
        get() = (securityUseCase as SessionManager).isAuthorized(false)

    /**
     * Everything needed to resume the flow; restoreState accepts only this type.
     */
    class StateImpl : State {
        var isInitialized = false
        // Reading it before setLoginType throws UninitializedPropertyAccessException.
        lateinit var loginType: LoginType
        var signUpInProgress = false
        var updatePersonalInfoInProgress = false
        var enteredLogin: String? = null
        var enteredServerConfirmation: String? = null
        // Only true lets requestUserConfirmation pass; after use and on success it is reset to
        // false rather than null.
        var enteredUserConfirmation: Boolean? = false
        var signUpState: State? = null
        // The step the flow is waiting on; null means the next startSwitch starts from the first
        // step.
        var switchException: SwitchException? = null
    }

    /**
     * Thrown inside startSwitch to end a run early and stored in state as the pending step.
     */
    abstract class SwitchException : Throwable()

    class LoginInputRequiredException : SwitchException {
        constructor()
    }

    class DocumentsEmptyException : SwitchException {
        constructor()
    }

    class UserConfirmationInputRequiredException : SwitchException {
        constructor()
    }

    /**
     * Keeps the original exception so its confirmation can be passed to the confirm calls on the
     * next startSwitch.
     */
    class ServerConfirmationInputRequiredException : SwitchException {
        val waitingConfirmationException: WaitingConfirmationException

        constructor(waitingConfirmationException: WaitingConfirmationException) {
            this.waitingConfirmationException = waitingConfirmationException
        }
    }

    class ServerConfirmationFailedException : SwitchException {
        constructor()
    }

    class UnknownException : SwitchException {
        constructor()
    }

    // index 0: clears the running flag on termination; index 1: resets the entered input on success
    private class SwitchResultAction(private val index: Int, private val owner: Any) :
        Action {
        override fun run() {
            when (index) {
                0 -> {
                    (owner as SwitchAuthorizeChannelUseCaseImpl).switchRunning = false
                }
                // Success clears the pending step and all entered input, so the next startSwitch
                // starts fresh; onSuccess fires after the reset.
                1 -> {
                    (owner as SwitchAuthorizeChannelUseCaseImpl).state.switchException = null

                    owner.state.enteredLogin = null
                    owner.state.enteredServerConfirmation = null
                    owner.state.enteredUserConfirmation = false

                    owner.callback?.onSuccess()
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }
}
