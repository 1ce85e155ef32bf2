/*
 * Extends a base code-confirmation use case so that attaching a confirmation handler also starts
 * loading the matching unconfirmed login. attachHandler links the handler to the presenter and
 * copies its confirmation into the shared state. It then picks phone or email from the
 * confirmation's class and subscribes to the login request. Results go to the base class's success
 * and failure callbacks, and the subscription is passed to addDisposable.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.confirmation.ConfirmationHandler
import ru.tinkoff.mcp.domain.confirmation.CodeConfirmation
import ru.tinkoff.mcp.domain.confirmation.EmailConfirmation
import ru.tinkoff.mcp.domain.confirmation.SmsConfirmation
import ru.tinkoff.mcp.domain.confirmation.code.BaseCodeConfirmationUseCaseImpl
import ru.tinkoff.mcp.domain.security.LoginType
import io.reactivex.Scheduler

class CodeConfirmationUseCase(
        personalInfoUseCase: PersonalInfoUseCase,
        loadLoginUseCase: LoadLoginUseCase,
        confirmationService: ConfirmationService,
        environment: ApiEnvironment,
        threadScheduler: Scheduler,
        postExecutionThread: Scheduler
) : BaseCodeConfirmationUseCaseImpl(
        personalInfoUseCase,
        confirmationService,
        loadLoginUseCase,
        environment,
        threadScheduler,
        postExecutionThread
), ConfirmationUseCase {
    
    /**
     * Set only by attachHandler; reading it before that call throws, as with any unset lateinit
     * property.
     */
    lateinit var handler: ConfirmationHandler<CodeConfirmation>
    
    override fun attachHandler(handler: ConfirmationHandler<CodeConfirmation>) {
        this.handler = handler
        this.handler.listener = presenter
        
        // State takes the confirmation before the type check, so an unknown confirmation is still
        // stored when the throw below happens.
        state.confirmation = handler.confirmation
        val confirmation = state.confirmation
        val type = when (confirmation) {
            is SmsConfirmation -> LoginType.PHONE
            is EmailConfirmation -> LoginType.EMAIL
            else -> throw IllegalStateException("Unknown confirmation type")
        }
        // The cast requires the login use case given to the constructor to also be a
        // LoginSourceUseCase, or it throws ClassCastException. The request runs on threadScheduler
        // and its results arrive on postExecutionThread.
        val disposable = (loadLoginUseCase as LoginSourceUseCase).getUnconfirmedLogin(type)
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .doOnSubscribe(CodeConfirmationStartConsumer(this))
            .subscribe(::onLoginRequestSuccess, ::onLoginRequestFailure)
        
        addDisposable(disposable)
    }
}
