/*
 * Hands QuestionDetailsActivity its QuestionDetailsPresenter through Moxy: providePresenter on the
 * activity makes the presenter, and bind puts it into the presenter property.
 */
package ru.tinkoff.mcp.questions.details

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `QuestionDetailsActivity$$PresentersBinder` : PresenterBinder<QuestionDetailsActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in QuestionDetailsActivity>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder :
        PresenterField<QuestionDetailsActivity>("presenter", null, QuestionDetailsPresenter::class.java) {
        override fun bind(target: QuestionDetailsActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as QuestionDetailsPresenter
        }

        override fun providePresenter(delegateTarget: QuestionDetailsActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
