/*
 * Binds the activity's presenter for Moxy through one field entry named "presenter", with a null
 * tag and type EditDriverLicensePresenter. Moxy gets the instance from the activity's
 * providePresenter and writes it back into the activity's lateinit field.
 */
package ru.tinkoff.mcp.document.details

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `EditDriverLicenseActivity$$PresentersBinder` : PresenterBinder<EditDriverLicenseActivity>() {
    inner class PresenterFieldBinder : PresenterField<EditDriverLicenseActivity>(
        "presenter",
        null,
        EditDriverLicensePresenter::class.java) {
        /**
         * The cast holds because the instance comes from providePresenter.
         */
        public override fun bind(delegated: EditDriverLicenseActivity, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as EditDriverLicensePresenter
        }

        public override fun providePresenter(delegated: EditDriverLicenseActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

    public override fun getPresenterFields(): List<PresenterField<in EditDriverLicenseActivity>?> {
        val presenterBinder:ArrayList<PresenterField<in EditDriverLicenseActivity>?> = ArrayList(1)
        presenterBinder.add(PresenterFieldBinder())
        return presenterBinder
    }
}
