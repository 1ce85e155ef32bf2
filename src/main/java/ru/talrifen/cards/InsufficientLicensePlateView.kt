/*
 * A Moxy view whose own commands default to add-to-end-single replay, while showMessage(message)
 * is delivered once only.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface InsufficientLicensePlateView : AuthorizationView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)

    fun setProgressVisible(visible: Boolean)
}
