/*
 * Lets Moxy set OffenceDetailsActivity's presenter property. getPresenterFields returns a list
 * with exactly one descriptor. That descriptor gets a new presenter through the activity's
 * providePresenter, and its bind stores the instance.
 */
package ru.tinkoff.mcp.fine.details.offence

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy finds this class by its name.
class `OffenceDetailsActivity$$PresentersBinder` : PresenterBinder<OffenceDetailsActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in OffenceDetailsActivity>> {
        // Capacity 1 matches the single presenter property.
        val presenterBindings = java.util.ArrayList<PresenterField<in OffenceDetailsActivity>>(1)

        presenterBindings.add(PresenterBinding())

        return presenterBindings
    }

    /**
     * Binds the "presenter" property with a null tag via the activity's providePresenter().
     */
    inner class PresenterBinding :
        PresenterField<OffenceDetailsActivity>("presenter", null, OffenceDetailsPresenter::class.java) {
        override fun providePresenter(target: OffenceDetailsActivity): MvpPresenter<*> {
            return target.providePresenter()
        }

        override fun bind(target: OffenceDetailsActivity, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if the instance is not an OffenceDetailsPresenter.
            target.presenter = presenter as OffenceDetailsPresenter
        }
    }
}
