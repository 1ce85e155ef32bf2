/*
 * Binds the activity's presenter field. Its single field entry asks the activity's own factory
 * method for a presenter, then casts the instance and writes it into the activity's presenter
 * property.
 */
package ru.tinkoff.mcp.document.insurance

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `InsuranceReminderActivity$$PresentersBinder` : PresenterBinder<InsuranceReminderActivity>() {
    override fun getPresenterFields(): List<PresenterField<in InsuranceReminderActivity>> {
        return arrayListOf<PresenterField<in InsuranceReminderActivity>>(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<InsuranceReminderActivity>(
        "presenter",
        null,
        InsuranceReminderPresenter::class.java
    ) {

        override fun bind(target: InsuranceReminderActivity, presenter: MvpPresenter<*>) {
            // The cast throws if a presenter of another type arrives.
            target.presenter = presenter as InsuranceReminderPresenter
        }

        override fun providePresenter(delegateProvider: InsuranceReminderActivity): MvpPresenter<*> {
            return delegateProvider.providePresenter()
        }
    }
}
