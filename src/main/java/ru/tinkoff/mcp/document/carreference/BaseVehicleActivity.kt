/*
 * Base screen for vehicle views: it applies `BaseVehicleView` commands by setting the model text,
 * the vehicle image and the action button label. Overriding `setContentView` lets every subclass
 * layout get its action-button click wired up, and that click attaches the vehicle picker through
 * the presenter's nav helper. When the car or bike picker returns RESULT_OK, the presenter redraws
 * the bike or car state according to the use case mode. Subclasses supply the presenter through
 * `getVehiclePresenter`, which `createPresenter` also returns.
 */
package ru.tinkoff.mcp.document.carreference

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ru.talrifen.cards.ActivityFinisher
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.BaseVehicleView
import ru.talrifen.cards.R
import ru.talrifen.cards.accessibleClick
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl

abstract class BaseVehicleActivity : BaseMvpActivity(), BaseVehicleView {

    override fun showText(title: String) {
        findViewById<TextView>(R.id.vehicleModel)!!.text = title
    }

    override fun setImageVisible(visible: Boolean) {
        // INVISIBLE keeps the image's space in the layout, while a hidden title uses GONE and
        // collapses.
        findViewById<ImageView>(R.id.vehicleImageView)!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setTitleVisible(visible: Boolean) {
        findViewById<TextView>(R.id.vehicleModel)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun finishWithSuccess() {
        ActivityFinisher.finishWithResult(this, Activity.RESULT_OK)
    }

    override fun showSelectCarAction() {
        findViewById<Button>(R.id.vehicleAction)!!.setText(R.string.vehicle_select_car)
    }

    override fun showEditBikeAction() {
        findViewById<Button>(R.id.vehicleAction)!!.setText(R.string.vehicle_edit_bike)
    }

    override fun showIcon(image: Drawable) {
        findViewById<ImageView>(R.id.vehicleImageView)!!.setImageDrawable(image)
    }

    override fun showEditCarAction() {
        findViewById<Button>(R.id.vehicleAction)!!.setText(R.string.vehicle_edit_car)
    }

    /**
     * Every subclass layout must contain `vehicleAction`, or the `!!` lookup throws right after
     * inflation.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        findViewById<Button>(R.id.vehicleAction)!!.accessibleClick {
            // Inside `apply`, `viewState`, the use case and `this::handleError` all refer to the
            // presenter, not the activity.
            getVehiclePresenter().apply {
                vehiclePickerNavHelper.attachPickerView(
                    viewState,
                    modificationDocumentUseCase,
                    null,
                    this::handleError
                )
            }
        }
    }

    override fun createPresenter(): BasePresenter<*> {
        return getVehiclePresenter()
    }

    // Request code 111 is used for the car picker, 112 for the bike picker
    override fun openCarPicker() {
        startActivityForResult(PickVehicleActivity.createIntent(this), 111)
    }

    override fun openBikePicker() {
        startActivityForResult(PickBikeActivity.createIntent(this), 112)
    }

    /**
     * Both picker codes are handled the same way; a cancelled or failed result leaves the screen
     * unchanged, and any other request code goes to the base class.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 111 || requestCode == 112) {
            if (resultCode == Activity.RESULT_OK) {
                val presenter = getVehiclePresenter()
                // Assumes the presenter's use case is `ModificationDocumentUseCaseImpl`; any other
                // implementation makes this cast throw ClassCastException.
                if ((presenter.modificationDocumentUseCase as ModificationDocumentUseCaseImpl).isBikeMode) {
                    presenter.showBikeState()
                } else {
                    presenter.showCarState()
                }
            }
        } else {
            super.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    /**
     * Must return the same presenter instance on every call, since button clicks and activity
     * results act on whatever it returns.
     */
    abstract fun getVehiclePresenter(): BaseVehiclePresenter<*>
}
