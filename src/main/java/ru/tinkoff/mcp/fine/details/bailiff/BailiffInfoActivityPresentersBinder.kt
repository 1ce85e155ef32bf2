/*
 * Lists BailiffInfoActivity's one presenter field for Moxy. Moxy gets the presenter through the
 * binding's providePresenter, which delegates to the activity, and bind then writes it into the
 * activity's lateinit field.
 */
package ru.tinkoff.mcp.fine.details.bailiff

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BailiffInfoActivity$$PresentersBinder` : PresenterBinder<BailiffInfoActivity>() {


    override fun getPresenterFields(): List<PresenterField<in BailiffInfoActivity>> {
        val presenters = ArrayList<PresenterField<in BailiffInfoActivity>>(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding :
            PresenterField<BailiffInfoActivity>("presenter", null,
                    BailiffInfoPresenter::class.java) {

        override fun bind(o: BailiffInfoActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes a presenter of another type.
            o.presenter = presenter as BailiffInfoPresenter
        }

        override fun providePresenter(o: BailiffInfoActivity): MvpPresenter<*> {
            return o.providePresenter()
        }


    }
}
