/*
 * Pairs the vehicle input view and presenter. The view builds the suggest input from a use case
 * and opens the quick quote screen. The presenter reacts to selection changes.
 */
package ru.tinkoff.tisdk.input.vehicle

import ru.tinkoff.tisdk.ChooseVehiclePropertiesUseCase
import ru.tinkoff.tisdk.input.InputContract

class VehicleInputContract {

    interface View : InputContract.View {
        fun initVehicleInput(useCase: ChooseVehiclePropertiesUseCase)
        fun showQuickQuoteScreen()
    }

    interface Presenter : InputContract.Presenter<View> {
        fun onVehicleChanged()
    }
}
