/*
 * Screen contract for picking a vehicle. The three input-error methods share the tag input_error,
 * so only the most recent of them is kept for replay. Opening the search or the color picker
 * happens once and is not replayed.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface PickVehicleView : AuthorizationView {

    fun setSuggestProvider(provider: ChooseVehicleUseCase)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "input_error")
    fun showInvalidInput()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "input_error")
    fun clearInputError()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "input_error")
    fun clearErrorIfVehicleComplete()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openVehicleSearch()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openColorPicker()
}
