/*
 * Moxy binder for ThreeDSConfirmationActivity that declares one presenter field, named
 * "presenter", of type ThreeDSConfirmationPresenter with no tag. New instances come from the
 * activity's providePresenter, so the intent's handler is set on them. bind then stores the
 * instance in the activity's lateinit field.
 */
package ru.tinkoff.mcp.confirmation.threeds

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

open class `ThreeDSConfirmationActivity$$PresentersBinder` : PresenterBinder<ThreeDSConfirmationActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ThreeDSConfirmationActivity>> {
        val presenterFields = ArrayList<PresenterField<in ThreeDSConfirmationActivity>>(1)
        presenterFields.add(ThreeDSPresenterField())
        return presenterFields
    }

    open inner class ThreeDSPresenterField :
        PresenterField<ThreeDSConfirmationActivity>("presenter", null, ThreeDSConfirmationPresenter::class.java) {

        override fun bind(target: ThreeDSConfirmationActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ThreeDSConfirmationPresenter
        }

        override fun providePresenter(target: ThreeDSConfirmationActivity): MvpPresenter<*> {
            return target.providePresenter()
        }

    }
}
