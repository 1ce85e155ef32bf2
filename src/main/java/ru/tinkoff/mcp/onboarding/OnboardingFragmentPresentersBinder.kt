/*
 * Tells Moxy how to build and attach the fragment's single presenter. Its one field descriptor,
 * keyed by the name presenterImpl, gets a new instance from the fragment's
 * provideOnboardingPresenter. Then bind casts whatever presenter Moxy hands back to
 * OnboardingPresenter and stores it in that field.
 */
package ru.tinkoff.mcp.onboarding

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OnboardingFragment$$PresentersBinder` : PresenterBinder<OnboardingFragment>() {

    inner class OnboardingPresenterField : PresenterField<OnboardingFragment>("presenterImpl", null, OnboardingPresenter::class.java)
    {
        override fun providePresenter(delegate: OnboardingFragment): MvpPresenter<*> {
            return delegate.provideOnboardingPresenter()
        }

        override fun bind(target: OnboardingFragment, presenter: MvpPresenter<*>) {
            target.presenterImpl = presenter as OnboardingPresenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in OnboardingFragment>> =
            ArrayList<PresenterField<in OnboardingFragment>>(1).apply {
                add(OnboardingPresenterField())
            }
}
