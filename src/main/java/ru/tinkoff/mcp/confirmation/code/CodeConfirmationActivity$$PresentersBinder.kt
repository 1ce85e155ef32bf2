/*
 * Tells Moxy that the activity has one presenter field, named "presenter", and how to fill it: the
 * binding asks the activity for a new presenter, then stores whatever instance Moxy hands back
 * into that field.
 */
package ru.tinkoff.mcp.confirmation.code

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder: creates the presenter through providePresenter and assigns it to the presenter
 * field.
 */
class `CodeConfirmationActivity$$PresentersBinder` : PresenterBinder<CodeConfirmationActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CodeConfirmationActivity>> {
        val presenterFields = ArrayList<PresenterField<in CodeConfirmationActivity>>(1);
        presenterFields.add(PresenterBinding())
        return presenterFields
    }

    inner class PresenterBinding : PresenterField<CodeConfirmationActivity>("presenter", null, CodeConfirmationPresenter::class.java) {
        override fun bind(delegate: CodeConfirmationActivity, presenter: MvpPresenter<*>) {
            // The cast holds because this binding declares CodeConfirmationPresenter as the
            // field's presenter class.
            delegate.presenter = presenter as CodeConfirmationPresenter
        }

        override fun providePresenter(delegate: CodeConfirmationActivity): MvpPresenter<*> {
            return delegate.providePresenter()
        }
    }
}
