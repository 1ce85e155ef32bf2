/*
 * Moxy presenter binder for PickVehicleColorActivity. It lists one field, tagged "presenter",
 * whose presenter the activity's providePresenter creates. Moxy then passes that instance to bind,
 * which stores it in the activity's presenter property.
 */
package ru.tinkoff.mcp.document.carreference.colorpick

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PickVehicleColorActivity$$PresentersBinder` : PresenterBinder<PickVehicleColorActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in PickVehicleColorActivity>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder :
        PresenterField<PickVehicleColorActivity>("presenter", null, PickVehicleColorPresenter::class.java) {
        override fun bind(target: PickVehicleColorActivity, presenter: MvpPresenter<*>) {
            // The cast holds because the field is declared for PickVehicleColorPresenter.
            target.presenter = presenter as PickVehicleColorPresenter
        }

        override fun providePresenter(delegateTarget: PickVehicleColorActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
