/*
 * Tells Moxy how to fill PhotoActivity's presenter field: its single binding names the field
 * "presenter", asks the activity's providePresenter factory for an instance and assigns it back.
 */
package ru.tinkoff.mcp.fine.details.photo

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PhotoActivity$$PresentersBinder` : PresenterBinder<PhotoActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in PhotoActivity>> {
        return mutableListOf(
                PresenterBinding()
        )
    }

    inner class PresenterBinding : PresenterField<PhotoActivity>(
            "presenter",
            null,
            PhotoPresenter::class.java
    ) {

        override fun bind(o: PhotoActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes anything other than a
            // PhotoPresenter.
            o.presenter = presenter as PhotoPresenter
        }

        override fun providePresenter(o: PhotoActivity): MvpPresenter<*> = o.providePresenter()
    }
}
