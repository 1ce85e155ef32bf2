/*
 * Moxy view for entering an email: the text and invalid state are kept for reattached views,
 * latest call each, while returnEmail is delivered once.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface EnterEmailView : AuthorizationView {

    fun setEmailText(email: String)

    fun setEmailInvalid(invalid: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun returnEmail(email: String)
}
