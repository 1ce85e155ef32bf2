package ru.tinkoff.mcp.navigation

import ru.talrifen.cards.VehiclePickerPresenter

/**
 * Adapts the presenter's picker opening to a no-argument callback.
 */
class OpenPickerCallback(private val picker: VehiclePickerPresenter) : () -> Unit {
    override fun invoke() {
        picker.openPicker()
    }
}
