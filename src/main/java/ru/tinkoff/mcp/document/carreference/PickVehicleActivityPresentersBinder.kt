/*
 * Connects PickVehicleActivity's presenter field to Moxy. getPresenterFields reports the single
 * field, providePresenter asks the activity to build the presenter, and bind stores the presenter
 * Moxy hands back into the activity's lateinit presenter.
 */
package ru.tinkoff.mcp.document.carreference

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

class `PickVehicleActivity$$PresentersBinder` : PresenterBinder<PickVehicleActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in PickVehicleActivity>> {
        val list = ArrayList<PresenterField<in PickVehicleActivity>>( 1)
        list.add(PresenterFieldBinder())
        return list
    }

    inner class PresenterFieldBinder : PresenterField<PickVehicleActivity>("presenter", null, PickVehiclePresenter::class.java) {
        override fun bind(delegated: PickVehicleActivity, presenter: MvpPresenter<*>) {
            // The cast relies on Moxy passing back the presenter this field provided.
            delegated.presenter = presenter as PickVehiclePresenter
        }

        override fun providePresenter(delegated: PickVehicleActivity): PickVehiclePresenter {
            return delegated.providePresenter()
        }
    }
}
