package ru.talrifen.cards

import moxy.MvpView

interface PickVehicleView : MvpView {

    fun setSuggestProvider(provider: Filter)

    fun showInvalidInput()

    fun openVehicleSearch()

    fun openColorPicker()
}
