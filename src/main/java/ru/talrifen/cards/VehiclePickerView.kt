package ru.talrifen.cards

/**
 * A screen that opens the car or the bike picker.
 */
interface VehiclePickerView : PaymentMvpView {

    /**
     * Opens the picker for cars; the bike picker is a separate entry point.
     */
    fun openCarPicker()

    fun openBikePicker()
}
