package ru.tinkoff.mcp.payment.actsearch

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder: creates the presenter through providePresenter and assigns it to the annotated
 * field.
 */
class `ActSearchActivity$$PresentersBinder` : PresenterBinder<ActSearchActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ActSearchActivity>> {
        return mutableListOf(
                PresenterBinding()
        )
    }

    inner class PresenterBinding : PresenterField<ActSearchActivity>(
            "presenter",
            null,
            ActSearchPresenter::class.java
    ) {

        override fun bind(o: ActSearchActivity, presenter: MvpPresenter<*>) {
            o.presenter = presenter as ActSearchPresenter
        }

        override fun providePresenter(o: ActSearchActivity): MvpPresenter<*> = o.providePresenter()
    }
}
