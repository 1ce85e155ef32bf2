package ru.tinkoff.mcp.fine.details.map

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder: creates the presenter through providePresenter and assigns it to the annotated
 * field.
 */
class `ViolationLocationMapActivity$$PresentersBinder` : PresenterBinder<ViolationLocationMapActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ViolationLocationMapActivity>> {
        return mutableListOf(
                PresenterBinding()
        )
    }

    inner class PresenterBinding : PresenterField<ViolationLocationMapActivity>(
            "presenter",
            null,
            ViolationLocationMapPresenter::class.java
    ) {

        override fun bind(o: ViolationLocationMapActivity, presenter: MvpPresenter<*>) {
            o.presenter = presenter as ViolationLocationMapPresenter
        }

        override fun providePresenter(o: ViolationLocationMapActivity): MvpPresenter<*> = o.providePresenter()
    }
}
