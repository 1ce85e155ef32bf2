/*
 * Connects the fragment's presenter field to Moxy. It lists one field descriptor named "presenter"
 * with a null tag. Its providePresenter asks the fragment to build the presenter, and bind stores
 * the result in DocumentsFragment.presenter.
 */
package ru.tinkoff.mcp.document

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DocumentsFragment$$PresentersBinder` : PresenterBinder<DocumentsFragment>() {

    override fun getPresenterFields(): List<PresenterField<in DocumentsFragment>> {
        return listOf(DocumentsPresenterField())
    }

    inner class DocumentsPresenterField :
        PresenterField<DocumentsFragment>(
            "presenter",
            null,
            DocumentsPresenter::class.java
        ) {
        override fun bind(
            view: DocumentsFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws ClassCastException if Moxy hands over a presenter of another type.
            view.presenter = presenter as DocumentsPresenter
        }

        override fun providePresenter(view: DocumentsFragment): MvpPresenter<*> {
            return view.providePresenter()
        }
    }
}
