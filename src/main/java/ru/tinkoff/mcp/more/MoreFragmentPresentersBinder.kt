/*
 * Connects a Moxy presenter to the fragment: the fragment's own providePresenter creates the
 * MorePresenter, and bind stores that instance back into the fragment's presenter property.
 */
package ru.tinkoff.mcp.more

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MoreFragment$$PresentersBinder` : PresenterBinder<MoreFragment>() {
    inner class PresenterFieldImpl(
    ) : PresenterField<MoreFragment>("presenter", null, MorePresenter::class.java) {

        override fun bind(
            target: MoreFragment,
            presenter: MvpPresenter<*>?
        ) {
            // The cast throws if Moxy passes null or a presenter of another type.
            target.presenter = presenter as MorePresenter
        }

        override fun providePresenter(
            delegateTarget: MoreFragment
        ): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<in MoreFragment>> {
        // This single entry is the fragment's only presenter field.
        return mutableListOf<PresenterField<in MoreFragment>>(
            PresenterFieldImpl()
        )
    }
}
