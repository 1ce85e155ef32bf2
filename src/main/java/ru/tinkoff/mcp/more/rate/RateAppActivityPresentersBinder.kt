/*
 * Lets Moxy find and fill the presenter field of RateAppActivity: the list of fields holds a
 * single entry, which creates the presenter through the activity's providePresenter and writes it
 * back into that field.
 */
package ru.tinkoff.mcp.more.rate

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Binds the single presenter field of RateAppActivity; the presenter is created through
 * providePresenter.
 */
class `RateAppActivity$$PresentersBinder` : PresenterBinder<RateAppActivity>() {
    override fun getPresenterFields(): List<PresenterField<in RateAppActivity>> =
            arrayListOf<PresenterField<in RateAppActivity>>(PresenterFieldBinder())

    inner class PresenterFieldBinder :
            PresenterField<RateAppActivity>("presenter", null, RateAppPresenter::class.java) {
        override fun bind(target: RateAppActivity, presenter: MvpPresenter<*>) {
            // The cast matches the RateAppPresenter class given in the field descriptor above.
            target.presenter = presenter as RateAppPresenter
        }

        override fun providePresenter(delegateView: RateAppActivity) = delegateView.providePresenter()
    }
}
