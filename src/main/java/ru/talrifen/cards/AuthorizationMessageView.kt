/*
 * Moxy view that shows a message and toggles progress; the strategy keeps only each command's
 * latest call.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface AuthorizationMessageView : AuthorizationView {

    fun showMessage(message: String)

    fun setProgressVisible(visible: Boolean)

}
