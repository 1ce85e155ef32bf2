package ru.tinkoff.mcp.navigation

import ru.talrifen.cards.VehiclePickerPresenter

/**
 * Forwards any error passed to this callback straight to the presenter.
 */
class OnErrorCallback(private val presenter: VehiclePickerPresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.onError(error)
    }
}
