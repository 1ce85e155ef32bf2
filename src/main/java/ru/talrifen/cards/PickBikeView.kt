/*
 * Extends the authorization view with a one-argument showError, which overloads the base one, and
 * a button-enabled toggle.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Only the latest call of each command is replayed to a new view.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface PickBikeView : AuthorizationView {

    fun showError(message: String?)
    fun setButtonEnabled(enabled: Boolean)
}
