/*
 * Lets the user type a bike name in one text field and shows the presenter's verdict on that name
 * as the enabled state of a toolbar "complete" item. Each edit goes to PickBikePresenter. The
 * presenter answers through setButtonEnabled, which stores a flag and invalidates the menu, so
 * onCreateOptionsMenu rebuilds the item with that flag. The menu item starts completion, and the
 * close icon exits.
 */
package ru.tinkoff.mcp.document.carreference

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import kotlinx.android.synthetic.main.activity_pick_vehicle.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.PickBikeView
import ru.talrifen.cards.R

class PickBikeActivity : BaseMvpActivity(), PickBikeView {

    @InjectPresenter
    lateinit var presenter: PickBikePresenter
    /**
     * Read only in onCreateOptionsMenu. It starts false, so the complete item stays disabled until
     * the presenter enables it.
     */
    private var completeEnabled = false

    override fun showError(s: String?) {
        // Despite the name, this writes the string into the input itself. The presenter calls it
        // once on first attach to prefill the previously chosen name.
        vehicleInput.setText(s)
    }

    override fun setButtonEnabled(enabled: Boolean) {
        completeEnabled = enabled
        // The menu is not refreshed by itself. Invalidating it makes the framework call
        // onCreateOptionsMenu again, which applies the new completeEnabled value.
        invalidateOptionsMenu()
    }

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    @ProvidePresenter
    fun providePresenter(): PickBikePresenter {
        return AppUtils.presentersComponent().pickBikePresenter()
    }

    override fun finish() {
        // The keyboard is hidden before the activity closes, whichever path calls finish.
        AppUtils.hideKeyboard(this)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pick_vehicle)

        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_blue)
        toolbar?.let { clearToolbarBackground(it) }

        vehicleInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        vehicleInput.setImeOptions(EditorInfo.IME_ACTION_DONE)
        vehicleInput.labelText = getString(R.string.activity_pick_bike_label)

        // Every text change, down to a single keystroke, starts a new presenter check. The
        // presenter cancels the previous check.
        vehicleInput.addTextWatcher { s -> presenter.enterVehicleName(s) }

        // The layout's own next button is hidden because completion goes through the toolbar menu
        // item instead.
        btnNext.visibility = View.GONE

        AppUtils.showKeyboard(vehicleInput)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_complete, menu)
        // The enabled state is reapplied each time the menu is recreated after
        // invalidateOptionsMenu.
        menu.findItem(R.id.menu_complete).isEnabled = completeEnabled
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button, shown as the close icon set in onCreate, calls setAuthorized(false).
        // Handled items return true, and unknown ids fall through to super.
        if (item.itemId == android.R.id.home) {
            setAuthorized(false)
        } else if (item.itemId == R.id.menu_complete) {
            presenter.onCompleteClick()
        } else {
            return super.onOptionsItemSelected(item)
        }

        return true
    }

    override fun createPresenter(): PickBikePresenter {
        // Returns the field that Moxy injected, so this is valid only after the binder has run.
        return presenter
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, PickBikeActivity::class.java)
        }
    }
}
