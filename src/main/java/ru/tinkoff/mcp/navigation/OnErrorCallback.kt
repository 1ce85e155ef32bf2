/*
 * Function object that forwards every Throwable it receives to the nav helper's onError.
 */
package ru.tinkoff.mcp.navigation

import ru.talrifen.cards.VehiclePickerNavHelperImpl

internal class OnErrorCallback(private val presenter: VehiclePickerNavHelperImpl) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.onError(error)
    }
}
