/*
 * MVP view contract with two commands, one per picker kind.
 */
package ru.talrifen.cards

/**
 * A screen that opens the car or the bike picker.
 */
interface VehiclePickerView : BaseMvpView {

    fun openCarPicker()

    fun openBikePicker()
}
