/*
 * Tells Moxy how to create and assign CardListActivity's presenter: one field named presenter,
 * built by the activity's own providePresenter and stored back into its presenter property.
 */
package ru.tinkoff.mcp.more.cards

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CardListActivity$$PresentersBinder` : PresenterBinder<CardListActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CardListActivity>> {
        return mutableListOf(PresenterFieldImpl())
    }

    inner class PresenterFieldImpl : PresenterField<CardListActivity>("presenter", null, CardListPresenter::class.java) {

        override fun bind(view: CardListActivity, presenter: MvpPresenter<*>) {
            // The cast assumes Moxy passes in the presenter that providePresenter below produced.
            view.presenter = presenter as CardListPresenter
        }

        override fun providePresenter(view: CardListActivity): MvpPresenter<*> {
            return view.providePresenter()
        }
    }

}
