package ru.talrifen.cards

/**
 * Opens a vehicle picker for a screen.
 */
public interface Marker10 {

    fun attachPickerView(pickerView: VehiclePickerView, errorView: (() -> Unit)?, errorHandler: (Throwable) -> Unit)
}
