/*
 * Base logic for code confirmation: it keeps the pending confirmation and the typed code in a
 * StateImpl, which callers can save and later restore. submitCode stores each code and, when
 * autoConfirm is on and the length fits, passes it to the handler of the concrete
 * CodeConfirmationUseCase. cancelConfirmation clears the code and declines through that handler.
 * resendCode calls the service on threadScheduler and reports progress and results to the view on
 * postExecutionThread.
 */
package ru.tinkoff.mcp.domain.confirmation.code

import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.ConfirmationResultListener
import ru.talrifen.cards.CodeConfirmationContract
import ru.talrifen.cards.CodeConfirmationUseCase
import ru.talrifen.cards.CodeConfirmationListener
import ru.talrifen.cards.ConfirmationService
import ru.talrifen.cards.ApiEnvironment
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.Logger
import ru.talrifen.cards.LoadLoginUseCase
import ru.talrifen.cards.PersonalInfoUseCase
import io.reactivex.Scheduler
import io.reactivex.Single
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.confirmation.CodeConfirmation
import ru.tinkoff.mcp.domain.confirmation.ResendConfirmationCodeUnavailableException

abstract class BaseCodeConfirmationUseCaseImpl(
        personalInfoUseCase: PersonalInfoUseCase,
        private val confirmationService: ConfirmationService,
        val loadLoginUseCase: LoadLoginUseCase,
        environment: ApiEnvironment,
        threadScheduler: Scheduler,
        postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), CodeConfirmationContract {

    @Volatile
    var state: StateImpl = StateImpl()
    var presenter: ConfirmationResultListener? = null
    var view: CodeConfirmationListener? = null
    var loginCallback: LoadCallback<String>? = null
    var autoConfirm: Boolean = false

    override fun setViewListener(listener: ConfirmationResultListener) {
        this.presenter = listener
    }

    override fun saveState(): State {
        return state
    }

    override fun restoreState(savedState: State?) {
        if (savedState != null) {
            // A null savedState keeps the current state; any State that is not a StateImpl makes
            // this cast throw.
            this.state = savedState as StateImpl
        }
    }

    class StateImpl : State {
        /**
         * This must be assigned before resendCode or submitCode read it, or they throw
         * UninitializedPropertyAccessException.
         */
        lateinit var confirmation: CodeConfirmation
        var confirmationCode: String? = null
    }

    open fun cancelConfirmation() {
        state.confirmationCode = null
        // The confirmation handler is held by the concrete implementation.
        (this as CodeConfirmationUseCase).handler.decline()
    }

    /**
     * If no loginCallback is set, the result is dropped.
     */
    fun onLoginRequestSuccess(login: String) {
        loginCallback?.onSuccess(login)
    }

    fun onLoginRequestFailure(error: Throwable) {
        loginCallback?.onError(error)
    }

    open fun resendCode() {
        // The callable reads state.confirmation on the worker thread, so it uses whatever state is
        // current at that moment.
        addDisposable(Single.fromCallable {
            confirmationService.resendCode(state.confirmation)
        }
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .doOnSubscribe { if (view != null) { view!!.onStart() } }
            .subscribe({
                // If the view was cleared before the result arrives, success is silently ignored.
                if (view != null) { view!!.onSuccess() }
            }) {
                // The error is logged even when no view is attached to show it.
                Logger.error(javaClass.name, "Failed to resend code", it)
                when (it) {
                    is ResendConfirmationCodeUnavailableException -> if (view != null) { view!!.showResendError(it) }
                    else -> if (view != null) { view!!.onError(it) }
                }
            })
    }

    open fun submitCode(code: String) {
        state.confirmationCode = code
        // With codeLength 4, "123" is only stored and "1234" is confirmed; when autoConfirm is
        // false, every code is only stored.
        if (autoConfirm && code.length == state.confirmation.codeLength) {
            (this as CodeConfirmationUseCase).handler.confirm(code)
        }
    }
}
