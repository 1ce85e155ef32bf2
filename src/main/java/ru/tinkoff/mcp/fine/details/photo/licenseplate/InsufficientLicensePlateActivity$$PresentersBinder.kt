/*
 * Lets Moxy find and fill the activity's single presenter field. getPresenterFields returns one
 * PresenterField tagged "presenter" for InsufficientLicensePlatePresenter. Its providePresenter
 * defers to the activity's own factory, and its bind casts the instance the library hands back and
 * stores it on the activity.
 */
package ru.tinkoff.mcp.fine.details.photo.licenseplate

import java.util.ArrayList
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `InsufficientLicensePlateActivity$$PresentersBinder` : PresenterBinder<InsufficientLicensePlateActivity>() {

    override fun getPresenterFields(): List<PresenterField<in InsufficientLicensePlateActivity>> {
        // Capacity 1 matches the single presenter field added below.
        val presenters = ArrayList<PresenterField<in InsufficientLicensePlateActivity>>(1)
        presenters.add(PresenterFieldBinder())
        return presenters
    }

    inner class PresenterFieldBinder : PresenterField<InsufficientLicensePlateActivity>(
        "presenter",
        null,
        InsufficientLicensePlatePresenter::class.java
    ) {
        override fun providePresenter(delegateView: InsufficientLicensePlateActivity) =
            delegateView.providePresenter()

        override fun bind(delegateView: InsufficientLicensePlateActivity, presenter: MvpPresenter<*>) {
            delegateView.presenter = presenter as InsufficientLicensePlatePresenter
        }
    }
}
