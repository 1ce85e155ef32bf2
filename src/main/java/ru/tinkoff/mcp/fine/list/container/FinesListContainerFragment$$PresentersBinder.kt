/*
 * Tells Moxy how to fill FinesListContainerFragment's presenter: the single field, tagged
 * "presenter", gets a FinesListContainerPresenter that the fragment itself builds in
 * providePresenter.
 */
package ru.tinkoff.mcp.fine.list.container

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FinesListContainerFragment$$PresentersBinder` : PresenterBinder<FinesListContainerFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in FinesListContainerFragment>> {
        return mutableListOf(
                PresenterBinding()
        )
    }

    inner class PresenterBinding : PresenterField<FinesListContainerFragment>(
            "presenter",
            null,
            FinesListContainerPresenter::class.java
    ) {

        override fun bind(o: FinesListContainerFragment, presenter: MvpPresenter<*>) {
            // Moxy passes in the presenter made for this field, and the cast throws
            // ClassCastException if that presenter is of any other type.
            o.presenter = presenter as FinesListContainerPresenter
        }

        override fun providePresenter(o: FinesListContainerFragment): MvpPresenter<*> = o.providePresenter()
    }
}
