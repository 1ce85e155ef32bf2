/*
 * Gives FineListFragment its presenter through Moxy: the fragment's providePresenter creates a
 * FineListPresenter for the field tagged "presenter", and bind stores it on the fragment.
 */
package ru.tinkoff.mcp.fine.list.page

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FineListFragment$$PresentersBinder` : PresenterBinder<FineListFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in FineListFragment>> {
        return mutableListOf(
                PresenterBinding()
        )
    }

    inner class PresenterBinding : PresenterField<FineListFragment>(
            "presenter",
            null,
            FineListPresenter::class.java
    ) {

        override fun bind(o: FineListFragment, presenter: MvpPresenter<*>) {
            // Writes straight into the fragment's presenter property, which must be a var visible
            // from this package.
            o.presenter = presenter as FineListPresenter
        }

        override fun providePresenter(o: FineListFragment): MvpPresenter<*> = o.providePresenter()
    }
}
