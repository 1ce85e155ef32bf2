/*
 * Moxy presenter binder for FullOnboardingFragment, with one field named fullPresenter. The
 * presenter instance is obtained from the fragment's providePresenter and then assigned into
 * fullPresenter by bind. The fragment must not read that field before binding has happened.
 */
package ru.tinkoff.mcp.onboarding

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

@SuppressWarnings("ALL")
class `FullOnboardingFragment$$PresentersBinder` : PresenterBinder<FullOnboardingFragment>() {

    inner class FullPresenterField : PresenterField<FullOnboardingFragment>("fullPresenter", null, FullOnboardingPresenter::class.java) {

        override fun bind(delegate: FullOnboardingFragment, presenter: MvpPresenter<*>) {
            delegate.fullPresenter = presenter as FullOnboardingPresenter
        }

        override fun providePresenter(delegate: FullOnboardingFragment): MvpPresenter<*> {
            return delegate.providePresenter()
        }

    }

    override fun getPresenterFields() = arrayListOf<PresenterField<in FullOnboardingFragment>>(
            FullPresenterField()
    )

}
