/*
 * Vehicle-input screen that reuses VehicleInputActivity but plugs in EnterVehiclePresenter, whose
 * forward step opens the quick quote screen.
 */
package ru.tinkoff.tisdk.qq.ui

import android.content.Context
import android.content.Intent

import ru.tinkoff.tisdk.input.vehicle.VehicleInputActivity

class EnterVehicleActivity : VehicleInputActivity() {

    override fun createPresenter(): EnterVehiclePresenter {
        return EnterVehiclePresenter()
    }

    companion object {

        /**
         * Builds an explicit intent with no extras, so any input state must come from the
         * presenter side.
         */
        fun getStartIntent(context: Context): Intent {
            return Intent(context, EnterVehicleActivity::class.java)
        }
    }
}
