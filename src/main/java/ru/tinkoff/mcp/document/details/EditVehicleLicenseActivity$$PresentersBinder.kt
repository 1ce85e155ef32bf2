package ru.tinkoff.mcp.document.details

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Binds the single presenter field: providePresenter builds it through the activity's providePresenter, and bind
 * assigns it back to the activity's field.
 */
class `EditVehicleLicenseActivity$$PresentersBinder` : PresenterBinder<EditVehicleLicenseActivity>() {
    override fun getPresenterFields() = ArrayList<PresenterField<in EditVehicleLicenseActivity>>(1).apply {
        add(object : PresenterField<EditVehicleLicenseActivity>(
            "presenter", null, EditVehicleLicensePresenter::class.java) {
            override fun bind(obj: EditVehicleLicenseActivity, o: MvpPresenter<*>) {
                // The cast holds because the field is declared with
                // EditVehicleLicensePresenter::class.
                obj.presenter = o as EditVehicleLicensePresenter
            }

            override fun providePresenter(obj: EditVehicleLicenseActivity): MvpPresenter<*> = obj.providePresenter()
        })
    }
}
