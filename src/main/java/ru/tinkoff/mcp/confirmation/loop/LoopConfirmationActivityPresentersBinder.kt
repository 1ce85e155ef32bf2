/*
 * Moxy binder for LoopConfirmationActivity that declares its single presenter field, named
 * "presenter", with type LoopConfirmationPresenter and no tag. Moxy gets the instance through
 * providePresenter, which defers to the activity's own method so that the intent's handler is
 * attached. bind then writes the instance into the activity's lateinit field.
 */
package ru.tinkoff.mcp.confirmation.loop

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

open class `LoopConfirmationActivity$$PresentersBinder` : PresenterBinder<LoopConfirmationActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in LoopConfirmationActivity>> {
        val presenterFields = ArrayList<PresenterField<in LoopConfirmationActivity>>(1)
        presenterFields.add(LoopPresenterField())
        return presenterFields
    }

    open inner class LoopPresenterField : PresenterField<LoopConfirmationActivity>("presenter", null, LoopConfirmationPresenter::class.java) {

        override fun bind(target: LoopConfirmationActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as LoopConfirmationPresenter
        }

        override fun providePresenter(target: LoopConfirmationActivity): MvpPresenter<*> {
            return target.providePresenter()
        }

    }
}
