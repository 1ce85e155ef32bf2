package ru.tinkoff.mcp.fine.details.offence

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder: creates the presenter through providePresenter and assigns it to the annotated
 * field.
 */
class `OffenceDetailsActivity$$PresentersBinder` : PresenterBinder<OffenceDetailsActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in OffenceDetailsActivity>> {
        return mutableListOf(
                PresenterBinding()
        )
    }

    inner class PresenterBinding : PresenterField<OffenceDetailsActivity>(
            "presenter",
            null,
            OffenceDetailsPresenter::class.java
    ) {

        override fun bind(o: OffenceDetailsActivity, presenter: MvpPresenter<*>) {
            o.presenter = presenter as OffenceDetailsPresenter
        }

        override fun providePresenter(o: OffenceDetailsActivity): MvpPresenter<*> = o.providePresenter()
    }
}
