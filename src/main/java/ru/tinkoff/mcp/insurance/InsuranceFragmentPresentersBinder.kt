/*
 * Connects InsuranceFragment's presenter field to Moxy: its one binding creates the presenter
 * through buildPresenter and writes the result into that field.
 */
package ru.tinkoff.mcp.insurance

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `InsuranceFragment$$PresentersBinder` : PresenterBinder<InsuranceFragment>() {

    inner class PresenterBinding: PresenterField<InsuranceFragment>("presenter", null, InsurancePresenter::class.java) {
        override fun bind(target: InsuranceFragment, presenter: MvpPresenter<*>) {
            target.presenter = (presenter as InsurancePresenter)
        }
        override fun providePresenter(target: InsuranceFragment): MvpPresenter<*> {
            return target.buildPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in InsuranceFragment>> {
        val fields = arrayListOf<PresenterField<in InsuranceFragment>>(PresenterBinding())
        return fields
    }
}
