/*
 * Binds Moxy's presenter to PickBikeActivity. The binder reports one field, tagged "presenter".
 * That field gets its instance from the activity's providePresenter, which comes from the
 * presenters component, and bind stores it back into activity.presenter.
 */
package ru.tinkoff.mcp.document.carreference

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PickBikeActivity$$PresentersBinder` : PresenterBinder<PickBikeActivity>() {

    inner class PresenterFieldBinding : PresenterField<PickBikeActivity>("presenter", null, PickBikePresenter::class.java) {

        public override fun bind(target: PickBikeActivity, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter returns a PickBikePresenter.
            target.presenter = presenter as PickBikePresenter
        }

        public override fun providePresenter(target: PickBikeActivity): MvpPresenter<*> {
            return target.providePresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in PickBikeActivity>> {
        // The capacity of 1 matches the single @InjectPresenter field in the activity.
        val presenterFields = java.util.ArrayList<PresenterField<in PickBikeActivity>>(1)
        presenterFields.add(PresenterFieldBinding())
        return presenterFields
    }
}
