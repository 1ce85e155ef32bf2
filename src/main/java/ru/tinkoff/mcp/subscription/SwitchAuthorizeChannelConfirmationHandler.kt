/*
 * Confirmation handler that carries out an authorization-channel switch through the switch use
 * case once the user confirms. injectDependencies obtains the use case and installs a callback
 * that forwards start, success, error and failure events to the handler's listener. Callbacks that
 * cannot occur in this phase are turned into UnsupportedOperationException errors. innerState
 * saves and restores the use case state, confirmInner enters the server confirmation and starts
 * the switch, and declineInner drops the entered confirmation and any pending exception.
 */
package ru.tinkoff.mcp.subscription

import ru.talrifen.cards.ConfirmationCallback
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.SwitchAuthorizeChannelUseCase
import ru.talrifen.cards.appComponent
import ru.tinkoff.mcp.confirmation.ConfirmationHandlerImpl
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.confirmation.FailedConfirmationException
import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl

class SwitchAuthorizeChannelConfirmationHandler(
        confirmation: Confirmation
) : ConfirmationHandlerImpl<Confirmation>(confirmation) {

    /**
     * Set only by injectDependencies; reading it earlier throws
     * UninitializedPropertyAccessException, including through innerState.
     */
    lateinit var switchAuthorizeChannels : SwitchAuthorizeChannelUseCase

    override fun injectDependencies() {
        switchAuthorizeChannels = appComponent().subscriptionComponent()
                .switchAuthorizeChannelsProvider.get()
        (switchAuthorizeChannels as SwitchAuthorizeChannelUseCaseImpl).callback = object : ConfirmationCallback {

            override fun onConfirmed(confirmation: Confirmation) {
                // This behaviour is not valid
                listener?.onError(UnsupportedOperationException("Confirmation request can't require confirmation"))
            }

            override fun onPrepared() {
                // This behaviour is not valid
                listener?.onError(UnsupportedOperationException("Confirmation handler can't request user confirmation"))
            }

            override fun onCompleted() {
                // This behaviour is not valid
                listener?.onError(UnsupportedOperationException("Documents count should be ignored during auth phase."))
            }

            override fun onReset() {
                // This behaviour is not valid
                listener?.onError(UnsupportedOperationException("Confirmation handler can't request login input"))
            }

            override fun onError(error: Throwable) {
                listener?.onError(error)
            }

            override fun onStart() {
                listener?.onStart()
            }

            override fun onSuccess() {
                listener?.onSuccess()
            }

            override fun onCancelled() {
                listener?.onConfirmed()
            }

            override fun onConfirmationFailed(error: FailedConfirmationException) {
                listener?.onFailed(error)
            }
        }
    }

    override var innerState: State?
        get() = switchAuthorizeChannels.getState()
        set(state) { switchAuthorizeChannels.restoreState(state) }

    /**
     * The entered value is stored before startSwitch is called; the outcome arrives through the
     * callback installed in injectDependencies.
     */
    override fun confirmInner(confirmValue: String) {
        (switchAuthorizeChannels as SwitchAuthorizeChannelUseCaseImpl).apply {
            enterServerConfirmation(confirmValue)
            startSwitch()
        }
    }

    override fun declineInner() {
        (switchAuthorizeChannels as SwitchAuthorizeChannelUseCaseImpl).apply {
            // If checkServerConfirmationAllowed throws, the two fields below keep their values.
            checkServerConfirmationAllowed()
            switchState.enteredServerConfirmation = null
            switchState.switchException = null
        }

    }
}
