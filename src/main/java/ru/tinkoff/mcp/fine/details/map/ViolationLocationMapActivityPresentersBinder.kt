/*
 * Lets Moxy fill ViolationLocationMapActivity's presenter property. getPresenterFields returns one
 * descriptor whose providePresenter asks the activity for a new presenter and whose bind stores
 * that instance into the lateinit property.
 */
package ru.tinkoff.mcp.fine.details.map

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy finds this class by its name.
class `ViolationLocationMapActivity$$PresentersBinder` : PresenterBinder<ViolationLocationMapActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ViolationLocationMapActivity>> {
        val presenterBindings = java.util.ArrayList<PresenterField<in ViolationLocationMapActivity>>(1)

        presenterBindings.add(PresenterBinding())

        return presenterBindings
    }

    /**
     * The name "presenter" matches the activity's property, and the tag passed is null.
     */
    inner class PresenterBinding :
        PresenterField<ViolationLocationMapActivity>("presenter", null, ViolationLocationMapPresenter::class.java) {
        override fun providePresenter(target: ViolationLocationMapActivity): MvpPresenter<*> {
            return target.providePresenter()
        }

        override fun bind(target: ViolationLocationMapActivity, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if any other presenter type is handed over.
            target.presenter = presenter as ViolationLocationMapPresenter
        }
    }
}
