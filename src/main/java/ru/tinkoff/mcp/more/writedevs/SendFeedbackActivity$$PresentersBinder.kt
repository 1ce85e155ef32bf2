/*
 * Connects SendFeedbackActivity to a SendFeedbackPresenter: the activity's providePresenter builds
 * it, and bind assigns it to the activity's presenter property under the tag "presenter".
 */
package ru.tinkoff.mcp.more.writedevs

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SendFeedbackActivity$$PresentersBinder` : PresenterBinder<SendFeedbackActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in SendFeedbackActivity>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder :
        PresenterField<SendFeedbackActivity>("presenter", null, SendFeedbackPresenter::class.java) {
        override fun bind(target: SendFeedbackActivity, presenter: MvpPresenter<*>) {
            // The cast fails with ClassCastException if the presenter handed in is not a
            // SendFeedbackPresenter.
            target.presenter = presenter as SendFeedbackPresenter
        }

        override fun providePresenter(delegateTarget: SendFeedbackActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
