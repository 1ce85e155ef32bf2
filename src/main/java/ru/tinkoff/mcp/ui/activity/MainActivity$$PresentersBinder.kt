/*
 * Gives MainActivity a MainPresenter through Moxy: providePresenter on the activity makes it, and
 * bind writes it to the presenter property under the tag "presenter".
 */
package ru.tinkoff.mcp.ui.activity

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in MainActivity>> {
        // This list holds one field; Moxy goes through it to create and bind each presenter.
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder :
        PresenterField<MainActivity>("presenter", null, MainPresenter::class.java) {
        override fun bind(target: MainActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as MainPresenter
        }

        override fun providePresenter(delegateTarget: MainActivity): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
