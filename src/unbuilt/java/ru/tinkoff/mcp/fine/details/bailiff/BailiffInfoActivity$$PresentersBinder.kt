package ru.tinkoff.mcp.fine.details.bailiff

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder: creates the presenter through providePresenter and assigns it to the annotated
 * field.
 */
class `BailiffInfoActivity$$PresentersBinder` : PresenterBinder<BailiffInfoActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in BailiffInfoActivity>> {
        return mutableListOf(
                PresenterBinding()
        )
    }

    inner class PresenterBinding : PresenterField<BailiffInfoActivity>(
            "presenter",
            null,
            BailiffInfoPresenter::class.java
    ) {

        override fun bind(o: BailiffInfoActivity, presenter: MvpPresenter<*>) {
            o.presenter = presenter as BailiffInfoPresenter
        }

        override fun providePresenter(o: BailiffInfoActivity): MvpPresenter<*> = o.providePresenter()
    }
}
