/*
 * Runs the screen where the user types a vehicle with live suggestions, then goes on to a color
 * picker or a vehicle search. It serves as the Moxy view for PickVehiclePresenter, and the
 * presenter drives it. On first attach the presenter calls setSuggestProvider, which builds the
 * VehicleSuggestField that onDestroy later disposes. The Next button hands control to the
 * presenter's NextClickHandler. Screens opened for a result come back through
 * handleActivityResult: an OK from the color picker calls setAuthorized(true), and an OK from the
 * search runs the presenter's chooseVehicle again.
 */
package ru.tinkoff.mcp.document.carreference

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.tinkoff.mcp.document.creation.AddVehicleAssetActivity
import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.ChooseVehicleUseCase
import ru.talrifen.cards.PickVehicleView
import ru.talrifen.cards.R
import ru.talrifen.cards.SuggestionsAdapter
import ru.tinkoff.mcp.document.carreference.colorpick.PickVehicleColorActivity
import ru.tinkoff.mcp.document.carreference.suggest.VehicleSuggestField
import ru.tinkoff.mcp.widget.McpEditText

class PickVehicleActivity : BaseMvpActivity(), VehicleSuggestField.StateListener, PickVehicleView {

    @InjectPresenter
    lateinit var presenter: PickVehiclePresenter

    /**
     * Assigned only in setSuggestProvider, which the presenter calls on its first attach, and read
     * again in onDestroy.
     */
    lateinit var vehicleField: VehicleSuggestField

    companion object {
        fun createIntent(context: Context) = Intent(context, PickVehicleActivity::class.java)

        /**
         * Request codes that route results in handleActivityResult; they must stay distinct so
         * each result reaches its own branch.
         */
        private const val PICK_COLOR_REQUEST_CODE = 1
        private const val VEHICLE_SEARCH_REQUEST_CODE = 2
    }

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    @ProvidePresenter
    fun providePresenter(): PickVehiclePresenter = AppUtils.appComponent().pickVehiclePresenter()

    override fun finish() {
        // Hides the keyboard on every path that closes the screen through finish, before the
        // window goes away.
        AppUtils.hideKeyboard(this)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pick_vehicle)

        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_blue)
        toolbar?.let { clearToolbarBackground(it) }

        // The field's action button clears the text through the presenter, so the suggest use
        // case's own input is cleared on an io thread, not just the EditText.
        findViewById<McpEditText>(R.id.vehicleInput)!!.setActionBtnClickListener {
            presenter.clearInput()
        }

        findViewById<Button>(R.id.btnNext)!!.run {
            AppUtils.setOnClick(this) { presenter.nextClickHandler.onNextClicked() }
        }

        val input = findViewById<McpEditText>(R.id.vehicleInput)!!
        AppUtils.showKeyboard(input)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any suggest request still pending when the screen is destroyed.
        AppUtils.dispose(vehicleField.pendingSubscription)
    }

    override fun setSuggestProvider(provider: ChooseVehicleUseCase) {
        // Ties the text field, a fresh adapter, the provider and the suggestion list together;
        // this activity listens for state changes so that a completed vehicle clears the input
        // error.
        vehicleField = VehicleSuggestField(
                findViewById<McpEditText>(R.id.vehicleInput)!!.editText,
                SuggestionsAdapter(),
                provider,
                findViewById<RecyclerView>(R.id.suggestsRecycler)!!
        )
        vehicleField.listener = this
    }

    override fun showInvalidInput() {
        findViewById<McpEditText>(R.id.vehicleInput)!!.showInvalidValueError()
    }

    override fun clearInputError() {
        findViewById<McpEditText>(R.id.vehicleInput)!!.clearError()
    }

    override fun openVehicleSearch() {
        startActivityForResult(AddVehicleAssetActivity.createSearchIntent(this), VEHICLE_SEARCH_REQUEST_CODE)
    }

    override fun openColorPicker() {
        // The keyboard is closed before leaving, because the color screen replaces this one until
        // its result returns here.
        AppUtils.hideKeyboard(this)
        startActivityForResult(PickVehicleColorActivity.createIntent(this), PICK_COLOR_REQUEST_CODE)
    }

    override fun createPresenter(): PickVehiclePresenter = presenter

    override fun onStateChanged() = clearErrorIfVehicleComplete()

    /**
     * Completeness is asked of the use case, not the field, and the error is cleared through the
     * presenter's viewState rather than by touching the view directly.
     */
    override fun clearErrorIfVehicleComplete() {
        if (presenter.modificationDocumentUseCase.getChooseVehicleUseCase().isVehicleComplete()) {
            presenter.viewState.clearInputError()
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled result from either screen does nothing; any other request code goes to the
        // base class.
        when (requestCode) {
            PICK_COLOR_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    setAuthorized(true)
                }
            }
            VEHICLE_SEARCH_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.chooseVehicleHandler.chooseVehicle()
                }
            }
            else -> super.handleActivityResult(requestCode, resultCode, data)
        }
    }
}
