/*
 * Tells Moxy how to build and attach the activity's one presenter. getPresenterFields returns a
 * single field whose providePresenter asks the activity to create an InsuranceDetailsPresenter,
 * and whose bind stores the presenter Moxy hands back in the activity's property.
 */
package ru.tinkoff.mcp.insurance.details

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `InsuranceDetailsActivity$$PresentersBinder` : PresenterBinder<InsuranceDetailsActivity>() {

    override fun getPresenterFields(): List<PresenterField<in InsuranceDetailsActivity>> {
        return arrayListOf<PresenterField<in InsuranceDetailsActivity>>(InsuranceDetailsPresenterField())
    }

    /**
     * The first constructor argument names the activity property that bind writes.
     */
    inner class InsuranceDetailsPresenterField : PresenterField<InsuranceDetailsActivity>("insuranceDetailsPresenter", null, InsuranceDetailsPresenter::class.java) {

        override fun bind(target: InsuranceDetailsActivity, presenter: MvpPresenter<*>) {
            target.insuranceDetailsPresenter = presenter as InsuranceDetailsPresenter
        }

        override fun providePresenter(target: InsuranceDetailsActivity): MvpPresenter<*> {
            return target.createInsuranceDetailsPresenter()
        }
    }
}
