/*
 * Tells Moxy how to fill the activity's presenter field, with a single binding. Moxy gets the
 * presenter from the activity's providePresenter method. It then casts the presenter to
 * AddVehicleAssetPresenter and stores it in the lateinit field, which must happen before the
 * activity reads that field.
 */
package ru.tinkoff.mcp.document.creation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Auto-generated MvpPresentersBinder
 */
class `AddVehicleAssetActivity$$PresentersBinder` : PresenterBinder<AddVehicleAssetActivity>() {
    inner class PresenterFieldBinding : PresenterField<AddVehicleAssetActivity>(
            "presenter",
            null,
            AddVehicleAssetPresenter::class.java) {

        override fun bind(target: AddVehicleAssetActivity, presenter: MvpPresenter<*>) {
            target.presenter = (presenter as AddVehicleAssetPresenter)
        }

        override fun providePresenter(delegated: AddVehicleAssetActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<in AddVehicleAssetActivity>> {
        // The list holds exactly one binding, the "presenter" field.
        val bindings = ArrayList<PresenterField<in AddVehicleAssetActivity>>(1)
        bindings.add(PresenterFieldBinding())
        return bindings
    }
}
