/*
 * Declares the authorization and close callbacks for the view; each command runs once and is not
 * replayed to a reattached view.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface AuthorizationView : BaseMvpView {
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun setAuthorized(b:Boolean)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    override fun close()
}
