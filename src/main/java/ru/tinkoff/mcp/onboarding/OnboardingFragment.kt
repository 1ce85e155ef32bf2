/*
 * Hosts the onboarding screen and supplies its presenter to Moxy. newInstance stores the
 * first-launch and show-keyboard flags in the arguments bundle. When Moxy needs a presenter,
 * provideOnboardingPresenter takes one from the component and copies the first-launch flag into
 * it.
 */
package ru.tinkoff.mcp.onboarding

import android.os.Bundle
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.BaseOnboardingPresenter
import ru.talrifen.cards.Util

class OnboardingFragment : BaseOnboardingFragment() {

    @InjectPresenter
    lateinit var presenterImpl: OnboardingPresenter

    override val presenter: BaseOnboardingPresenter<*> get() = presenterImpl

    companion object OnboardingFragmentFactory {
        fun newInstance(firstLaunch: Boolean, showKeyboard: Boolean): OnboardingFragment =
                OnboardingFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("transition_fine_list_screen", firstLaunch)
                        putBoolean("key_show_keyboard", showKeyboard)
                    }
                }
    }

    @ProvidePresenter
    public fun provideOnboardingPresenter(): OnboardingPresenter =
            Util.component().onboardingPresenter().also {
                // With null arguments the flag defaults to true, but a bundle lacking the key
                // yields false.
                it.firstLaunch = arguments?.getBoolean("transition_fine_list_screen") ?: true
            }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
