/*
 * Hosts the vehicle entry screen. It creates its presenter, gives the shared input a hint and
 * opens the keyboard. When the presenter passes in the use case, it builds a VehicleSuggestField
 * over the input and the suggestion list, and sends that field's change callback to the presenter.
 * Moving on starts the quick quote screen and closes this one.
 */
package ru.tinkoff.tisdk.input.vehicle

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import ru.tinkoff.tisdk.ChooseVehiclePropertiesUseCase
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.common.ext.showSoftwareKeyboard
import ru.tinkoff.tisdk.common.ui.view.EmptyErrorTextInputLayout
import ru.tinkoff.tisdk.input.InputActivity
import ru.tinkoff.tisdk.qq.ui.QuickQuoteActivity

open class VehicleInputActivity : InputActivity<VehicleInputContract.View, VehicleInputContract.Presenter>(), VehicleInputContract.View {
    companion object {
        fun getStartIntent(context: Context) = Intent(context, VehicleInputActivity::class.java)
    }

    /**
     * Assigned only in initVehicleInput, so reading it before the presenter calls that method
     * throws UninitializedPropertyAccessException.
     */
    lateinit var vehicleField: VehicleSuggestField

    override fun createPresenter(): VehicleInputPresenter {
        return VehicleInputPresenter()
    }

    override fun initContentViews() {
        super.initContentViews()
        // The !! calls throw at once if the layout lacks these views.
        val inputLayout: TextInputLayout = findViewById<EmptyErrorTextInputLayout>(R.id.inputLayout)!!
        inputLayout.hint = getString(R.string.tisdk_enter_vehicle_hint)
        findViewById<TextInputEditText>(R.id.input)!!.showSoftwareKeyboard()
    }

    override fun initVehicleInput(useCase: ChooseVehiclePropertiesUseCase) {
        val input = findViewById<TextInputEditText>(R.id.input)!!
        val suggestsRecycler = findViewById<RecyclerView>(R.id.suggestsRecycler)!!
        vehicleField = VehicleSuggestField(input, useCase, suggestsRecycler).apply {
            // Fires after tags are redrawn or removed, so the presenter can clear an input error
            // once the selection is valid.
            callback = { presenter.onVehicleChanged() }
        }
    }

    override fun showQuickQuoteScreen() {
        startActivity(QuickQuoteActivity.getStartIntent(this))
        // Finishing drops this screen from the back stack, so going back from the quick quote
        // screen does not return here.
        finish()
    }
}
