/*
 * Tells Moxy how to fill the presenter of InnSearchActivity. It lists one presenter field, named
 * "presenter", of type InnSearchPresenter. The presenter is created through the activity's
 * providePresenter and is bound by casting it and assigning it to the activity's lateinit field.
 */
package ru.tinkoff.mcp.inn.search

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `InnSearchActivity$$PresentersBinder` : PresenterBinder<InnSearchActivity>() {
    override fun getPresenterFields(): List<PresenterField<in InnSearchActivity>> {
        return listOf(PresenterFieldBinder())
    }

    inner class PresenterFieldBinder : PresenterField<InnSearchActivity>("presenter", null, InnSearchPresenter::class.java) {
        override fun bind(container: InnSearchActivity, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes a presenter of any other class.
            container.presenter = presenter as InnSearchPresenter
        }

        override fun providePresenter(delegated: InnSearchActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
