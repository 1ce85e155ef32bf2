/*
 * Overrides the forward step of vehicle input so it opens the quick quote screen.
 */
package ru.tinkoff.tisdk.qq.ui

import ru.tinkoff.tisdk.input.vehicle.VehicleInputPresenter

class EnterVehiclePresenter : VehicleInputPresenter() {

    override fun navigateForward() {
        view.showQuickQuoteScreen()
    }
}
