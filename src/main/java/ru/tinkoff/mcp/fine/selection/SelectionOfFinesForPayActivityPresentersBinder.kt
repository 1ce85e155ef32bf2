/*
 * Connects the activity's presenter field to Moxy. The binder reports one PresenterField tagged
 * "presenter". Moxy gets the instance from the host's providePresenter and passes it to bind,
 * which stores it in host.presenter. The cast in bind throws if the instance is not a
 * SelectionOfFinesForPayPresenter.
 */
package ru.tinkoff.mcp.fine.selection

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SelectionOfFinesForPayActivity$$PresentersBinder` : PresenterBinder<SelectionOfFinesForPayActivity>() {
    override fun getPresenterFields(): List<PresenterField<in SelectionOfFinesForPayActivity>> {
        val result = ArrayList<PresenterField<in SelectionOfFinesForPayActivity>>(1)
        result.add(PresenterFieldBinding())
        return result
    }

    private inner class PresenterFieldBinding : PresenterField<SelectionOfFinesForPayActivity>("presenter", null, SelectionOfFinesForPayPresenter::class.java) {
        override fun providePresenter(host: SelectionOfFinesForPayActivity): MvpPresenter<*> {
            return host.providePresenter() as MvpPresenter<*>
        }

        override fun bind(host: SelectionOfFinesForPayActivity, presenter: MvpPresenter<*>) {
            host.presenter = presenter as SelectionOfFinesForPayPresenter
        }
    }
}
