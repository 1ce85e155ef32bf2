/*
 * Gives EnterEmailActivity an EnterEmailPresenter: Moxy gets it from the activity's
 * providePresenter and passes it to bind, which stores it in the presenter property.
 */
package ru.tinkoff.mcp.receipt.enteremail

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `EnterEmailActivity$$PresentersBinder` : PresenterBinder<EnterEmailActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in EnterEmailActivity>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder :
        PresenterField<EnterEmailActivity>("presenter", null, EnterEmailPresenter::class.java) {
        override fun bind(target: EnterEmailActivity, presenter: MvpPresenter<*>) {
            // This is an assignment only; creating the presenter stays in the activity's
            // providePresenter.
            target.presenter = presenter as EnterEmailPresenter
        }

        override fun providePresenter(delegateTarget: EnterEmailActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
