/*
 * Moxy presenter binder for EditVehicleAssetActivity with a single field tagged "presenter". The
 * activity's providePresenter creates the presenter, and bind writes the instance Moxy returns
 * into the activity.
 */
package ru.tinkoff.mcp.document.details

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `EditVehicleAssetActivity$$PresentersBinder` : PresenterBinder<EditVehicleAssetActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in EditVehicleAssetActivity>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder :
        PresenterField<EditVehicleAssetActivity>("presenter", null, EditVehicleAssetPresenter::class.java) {
        override fun bind(target: EditVehicleAssetActivity, presenter: MvpPresenter<*>) {
            // The cast holds because the field is registered with EditVehicleAssetPresenter as its
            // class.
            target.presenter = presenter as EditVehicleAssetPresenter
        }

        override fun providePresenter(delegateTarget: EditVehicleAssetActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
