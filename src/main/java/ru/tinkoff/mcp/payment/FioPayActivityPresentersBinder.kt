/*
 * Links FioPayActivity to Moxy by declaring one presenter field, "presenter" of type
 * FioPayPresenter, getting its instance from the activity's providePresenter and writing it into
 * the activity's lateinit field.
 */
package ru.tinkoff.mcp.payment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FioPayActivity$$PresentersBinder` : PresenterBinder<FioPayActivity>() {
    override fun getPresenterFields() = arrayListOf<PresenterField<in FioPayActivity>>(PresenterFieldBinder())

    inner class PresenterFieldBinder : PresenterField<FioPayActivity>("presenter", null, FioPayPresenter::class.java) {
        override fun bind(fioPayActivity: FioPayActivity, presenter: MvpPresenter<*>) {
            fioPayActivity.presenter = presenter as FioPayPresenter
        }

        override fun providePresenter(fioPayActivity: FioPayActivity): MvpPresenter<*> = fioPayActivity.providePresenter()
    }
}
