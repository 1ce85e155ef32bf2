/*
 * Binds AddNewCardActivity's presenter property to an AddNewCardPresenter that the activity
 * creates in providePresenter; Moxy gets the presenter there and then passes it to bind.
 */
package ru.tinkoff.mcp.more.cards.add_new

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `AddNewCardActivity$$PresentersBinder` : PresenterBinder<AddNewCardActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in AddNewCardActivity>> {
        // PresenterBinder() here is the inner field class below, which shadows Moxy's
        // PresenterBinder inside this class.
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder :
        PresenterField<AddNewCardActivity>("presenter", null, AddNewCardPresenter::class.java) {
        override fun bind(target: AddNewCardActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AddNewCardPresenter
        }

        override fun providePresenter(delegateTarget: AddNewCardActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
