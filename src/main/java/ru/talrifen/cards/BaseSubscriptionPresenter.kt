/*
 * Base presenter for screens that switch the authorization channel for the login type a subclass
 * names. On first attach it becomes the switch use case's view and callback. It then loads the
 * unconfirmed login on ioScheduler and delivers it on mainScheduler through the three
 * RequestUnconfirmedLogin handlers. Login edits and submit go to the use case, and each of its
 * callbacks hides loading and then reports success, starts a confirmation, shows the hint or shows
 * an error. onDestroy unlinks both before the base disposes the subscriptions.
 */
package ru.talrifen.cards

import io.reactivex.Scheduler
import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.confirmation.FailedConfirmationException
import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl
import ru.tinkoff.mcp.domain.security.LoginType
import ru.tinkoff.mcp.subscription.RequestUnconfirmedLoginComplete
import ru.tinkoff.mcp.subscription.RequestUnconfirmedLoginError
import ru.tinkoff.mcp.subscription.RequestUnconfirmedLoginSuccess
import ru.tinkoff.mcp.subscription.SwitchAuthorizeChannelConfirmationHandler

abstract class BaseSubscriptionPresenter<V : BaseSubscriptionView>(
    val useCase: SwitchAuthorizeChannelUseCase,
    private val loadLoginUseCase: LoadLoginUseCase,
    uiAnalyticRepository: UiAnalyticRepository,
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<V>(deauthorizeUserUseCase), SwitchAuthorizeChannelView, ConfirmationCallback {

    /**
     * Called twice in onFirstViewAttach, for the use case and for the login load, so it should
     * return the same value each time.
     */
    abstract fun loginType(): LoginType

    /**
     * Hook run after every login edit; does nothing by default.
     */
    open fun updateContinueButton() {}

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        useCase.attachView(this)
        (useCase as SwitchAuthorizeChannelUseCaseImpl).callback = this
        useCase.setLoginType(loginType())
        val success = RequestUnconfirmedLoginSuccess(this)
        val error = RequestUnconfirmedLoginError(this)
        val complete = RequestUnconfirmedLoginComplete(this)
        viewState.showProgress()
        addToDisposables(
            (loadLoginUseCase as LoginSourceUseCase).getUnconfirmedLogin(loginType())
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ success(it) }, { error(it) }, { complete() })
        )
    }

    fun onLoginChanged(login: String) {
        useCase.enterLogin(login)
        updateContinueButton()
    }

    fun submit() {
        // An invalid login only shows the hint; the switch is not started.
        if (!useCase.isLoginValid()) {
            viewState.toggleHint(true)
            return
        }
        viewState.hideKeyboard()
        // A code screen's handler takes over the use case's callback, so a new switch reports here again.
        (useCase as SwitchAuthorizeChannelUseCaseImpl).callback = this
        useCase.startSwitch()
    }

    override fun onDestroy() {
        // Clearing both links first leaves the use case holding no reference to this presenter
        // once it is destroyed.
        useCase.attachView(null)
        (useCase as SwitchAuthorizeChannelUseCaseImpl).callback = null
        super.onDestroy()
    }

    override fun onLoginAccepted() {
        viewState.toggleHint(false)
    }

    override fun onLoginRejected() {}

    override fun onStart() {
        viewState.showProgress()
    }

    override fun onSuccess() {
        viewState.hideLoading()
        viewState.onSwitchCompleted(true)
    }

    /**
     * The confirmation is wrapped in a handler and passed on, so the view drives the confirmation
     * step.
     */
    override fun onConfirmed(confirmation: Confirmation) {
        viewState.hideLoading()
        viewState.startConfirmation(SwitchAuthorizeChannelConfirmationHandler(confirmation))
    }

    override fun onCancelled() {
        viewState.hideLoading()
    }

    override fun onConfirmationFailed(exception: FailedConfirmationException) {
        viewState.hideLoading()
        viewState.showError(AppUtils.userFriendlyMessage(exception), AppUtils.trackingId(exception))
    }

    override fun onPrepared() {
        viewState.hideLoading()
        viewState.onSwitchCompleted(true)
    }

    override fun onCompleted() {
        viewState.hideLoading()
        viewState.onSwitchCompleted(true)
    }

    override fun onReset() {
        viewState.hideLoading()
        viewState.toggleHint(true)
    }

    override fun onError(throwable: Throwable) {
        viewState.hideLoading()
        viewState.showError(AppUtils.userFriendlyMessage(throwable), AppUtils.trackingId(throwable))
    }
}
