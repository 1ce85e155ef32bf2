/*
 * Lets Moxy create a PayPresenter through PayActivity.providePresenter and store it in the
 * activity's presenter property; the list from getPresenterFields holds this one field.
 */
package ru.tinkoff.mcp.payment.pay

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PayActivity$$PresentersBinder` : PresenterBinder<PayActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in PayActivity>> {
        return mutableListOf(PresenterBinder())
    }

    /**
     * Inside the outer class, this inner class name shadows the imported Moxy PresenterBinder.
     */
    inner class PresenterBinder :
        PresenterField<PayActivity>("presenter", null, PayPresenter::class.java) {
        override fun bind(target: PayActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as PayPresenter
        }

        override fun providePresenter(delegateTarget: PayActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
