/*
 * Moxy view for the subscription screen: by default the view state keeps the latest call of each
 * command and replays it to a newly attached view. Commands marked OneExecutionStateStrategy run
 * once and are not replayed. These are errors, hiding the keyboard, starting confirmation and the
 * switch result, so a recreated screen does not repeat them.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.tinkoff.mcp.subscription.SwitchAuthorizeChannelConfirmationHandler

@StateStrategyType(AddToEndSingleStrategy::class)
interface BaseSubscriptionView : AuthorizationView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(errorText: String?, trackingId: String?)

    fun setLogin(login: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideKeyboard()

    fun toggleHint(show: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun startConfirmation(handler: SwitchAuthorizeChannelConfirmationHandler)

    fun hideLoading()

    fun setContinueEnabled(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSwitchCompleted(success: Boolean)
}
