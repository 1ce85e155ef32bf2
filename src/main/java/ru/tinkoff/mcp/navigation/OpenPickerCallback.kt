/*
 * Callable that calls openPicker on the given nav helper each time it is invoked.
 */
package ru.tinkoff.mcp.navigation

import ru.talrifen.cards.VehiclePickerNavHelperImpl

internal class OpenPickerCallback(private val picker: VehiclePickerNavHelperImpl) : () -> Unit {
    override fun invoke() {
        picker.openPicker()
    }
}
