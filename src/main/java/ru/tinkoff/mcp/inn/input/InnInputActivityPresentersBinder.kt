/*
 * Tells Moxy how to create and attach the presenter of `InnInputActivity`. It delegates creation
 * to the activity's `providePresenter` and writes the result into its `presenter` field.
 */
package ru.tinkoff.mcp.inn.input

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `InnInputActivity$$PresentersBinder` : PresenterBinder<InnInputActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in InnInputActivity>> {
        // The list has one entry because the activity declares one injected presenter field.
        return mutableListOf(
            InnInputPresenterFieldBinder()
        )
    }

    /**
     * Describes the activity's `presenter` field and its presenter class to Moxy.
     */
    inner class InnInputPresenterFieldBinder :
        PresenterField<InnInputActivity>("presenter", null, InnInputPresenter::class.java) {
        @Suppress("UNCHECKED_CAST")
        override fun bind(target: InnInputActivity, presenter: MvpPresenter<*>) {
            // The cast relies on Moxy passing back the instance built by `providePresenter`.
            target.presenter = presenter as InnInputPresenter
        }

        override fun providePresenter(delegateTarget: InnInputActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
