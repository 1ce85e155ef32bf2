/*
 * Gives Moxy the one presenter field on GroupPayFineListActivity and how to create and assign its
 * presenter.
 */
package ru.tinkoff.mcp.payment.multipay

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Puts the presenter into the activity's "presenter" field, using the instance made by
 * providePresenter.
 */
class `GroupPayFineListActivity$$PresentersBinder` : PresenterBinder<GroupPayFineListActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in GroupPayFineListActivity>> =
        mutableListOf(PresenterFieldBinding())

    /**
     * The binding is keyed to the "presenter" field, with null as the second argument and
     * GroupPayFineListPresenter as the type.
     */
    inner class PresenterFieldBinding : PresenterField<GroupPayFineListActivity>("presenter", null, GroupPayFineListPresenter::class.java) {
        override fun bind(delegated: GroupPayFineListActivity, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes a presenter of any other class.
            delegated.presenter = presenter as GroupPayFineListPresenter
        }

        override fun providePresenter(delegated: GroupPayFineListActivity): MvpPresenter<*> {
            // Delegates to the activity's @ProvidePresenter method, which takes the instance from
            // the app component.
            return delegated.providePresenter()
        }
    }
}
