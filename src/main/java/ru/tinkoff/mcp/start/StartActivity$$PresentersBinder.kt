/*
 * Binds StartActivity's StartPresenter through Moxy under the tag "presenterImpl", with the
 * presenter created by the activity's createPresenter.
 */
package ru.tinkoff.mcp.start

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `StartActivity$$PresentersBinder` : PresenterBinder<StartActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in StartActivity>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder :
        PresenterField<StartActivity>("presenterImpl", null, StartPresenter::class.java) {
        override fun bind(target: StartActivity, presenter: MvpPresenter<*>) {
            // The presenter is stored in presenterImpl rather than presenter, the same name as the
            // tag passed above.
            target.presenterImpl = presenter as StartPresenter
        }

        override fun providePresenter(delegateTarget: StartActivity): MvpPresenter<*> {
            return delegateTarget.createPresenter()
        }
    }
}
