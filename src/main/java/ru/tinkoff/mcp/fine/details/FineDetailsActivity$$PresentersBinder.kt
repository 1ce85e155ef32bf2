/*
 * Moxy presenter binder for FineDetailsActivity. Its one "presenter" field gets the presenter from
 * the activity's providePresenter, and bind assigns the instance Moxy hands back.
 */
package ru.tinkoff.mcp.fine.details

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FineDetailsActivity$$PresentersBinder` : PresenterBinder<FineDetailsActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in FineDetailsActivity>> {
        return mutableListOf(
                PresenterBinding()
        )
    }

    inner class PresenterBinding : PresenterField<FineDetailsActivity>(
            "presenter",
            null,
            FineDetailsPresenter::class.java
    ) {

        override fun bind(o: FineDetailsActivity, presenter: MvpPresenter<*>) {
            // The cast relies on the field being declared for FineDetailsPresenter.
            o.presenter = presenter as FineDetailsPresenter
        }

        override fun providePresenter(o: FineDetailsActivity): MvpPresenter<*> = o.providePresenter()
    }
}
