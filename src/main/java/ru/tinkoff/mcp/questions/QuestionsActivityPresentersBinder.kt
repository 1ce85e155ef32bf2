/*
 * Connects QuestionsActivity to Moxy. It reports a single presenter field, and Moxy fills that
 * field by asking the activity's providePresenter for an instance and then assigning it through
 * bind.
 */
package ru.tinkoff.mcp.questions

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `QuestionsActivity$$PresentersBinder` : PresenterBinder<QuestionsActivity>() {
    /**
     * @return a list of PresenterField objects, associated with the Activity
     */
    override fun getPresenterFields(): List<PresenterField<in QuestionsActivity>> {

        // Anonymous list with capacity one, filled in its init block with the only binding.
        return object : ArrayList<PresenterField<in QuestionsActivity>>(1) {
            init {
                add(PresenterFieldBinding())
            }
        }
    }

    /**
     * Binds the presenter field of [QuestionsActivity].
     */
    inner class PresenterFieldBinding : PresenterField<QuestionsActivity>("presenter", null, QuestionsPresenter::class.java) {

        override fun bind(delegated: QuestionsActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if any presenter other than a QuestionsPresenter
            // is passed in.
            delegated.presenter = presenter as QuestionsPresenter
        }

        override fun providePresenter(delegated: QuestionsActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
