/*
 * The Moxy view contract for INN input. Through the class-level strategy, setInnError and
 * setSavedInn keep their latest call for views that attach later, while openInnCheckComplete is
 * delivered only once.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface InnInputView : AuthorizationView {

    fun setInnError(isValid: Boolean)

    fun setSavedInn(value: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openInnCheckComplete()
}
