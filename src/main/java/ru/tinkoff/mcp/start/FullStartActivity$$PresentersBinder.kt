/*
 * Fills FullStartActivity's presenter property with a FullStartPresenter under the tag
 * "presenter"; the activity's factory method for it is createPresenter.
 */
package ru.tinkoff.mcp.start

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FullStartActivity$$PresentersBinder` : PresenterBinder<FullStartActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in FullStartActivity>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder :
        PresenterField<FullStartActivity>("presenter", null, FullStartPresenter::class.java) {
        override fun bind(target: FullStartActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as FullStartPresenter
        }

        override fun providePresenter(delegateTarget: FullStartActivity): MvpPresenter<*> {
            // Moxy calls this when it needs a new presenter for the tag, and the result later
            // reaches bind.
            return delegateTarget.createPresenter()
        }
    }
}
