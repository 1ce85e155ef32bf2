/*
 * Supplies PaymentResultActivity's presenter property through Moxy, using the
 * PaymentResultPresenter made by the activity's own providePresenter method.
 */
package ru.tinkoff.mcp.receipt.result

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PaymentResultActivity$$PresentersBinder` : PresenterBinder<PaymentResultActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in PaymentResultActivity>> {
        // There is one field only, so the activity gets exactly one presenter from this binder.
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder :
        PresenterField<PaymentResultActivity>("presenter", null, PaymentResultPresenter::class.java) {
        override fun bind(target: PaymentResultActivity, presenter: MvpPresenter<*>) {
            // Throws ClassCastException for any presenter of another type.
            target.presenter = presenter as PaymentResultPresenter
        }

        override fun providePresenter(delegateTarget: PaymentResultActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
