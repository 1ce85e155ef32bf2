/*
 * Tells Moxy how to create and attach the single presenter of `InnCheckCompleteActivity`. It does
 * this by delegating creation to the activity and writing the result into its `presenter` field.
 */
package ru.tinkoff.mcp.inn.complete

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `InnCheckCompleteActivity$$PresentersBinder` : PresenterBinder<InnCheckCompleteActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in InnCheckCompleteActivity>> {
        // The list has exactly one entry, one for each `@InjectPresenter` field.
        return mutableListOf(InnCheckCompleteActivityFieldBinder())
    }

    /**
     * Describes the `presenter` field and its presenter class to Moxy.
     */
    inner class InnCheckCompleteActivityFieldBinder :
        PresenterField<InnCheckCompleteActivity>("presenter", null, InnCheckCompletePresenter::class.java) {
        @Suppress("UNCHECKED_CAST")
        override fun bind(target: InnCheckCompleteActivity, presenter: MvpPresenter<*>) {
            // The cast succeeds only when Moxy hands back the instance created by
            // `providePresenter` below.
            target.presenter = presenter as InnCheckCompletePresenter
        }

        override fun providePresenter(delegateTarget: InnCheckCompleteActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
