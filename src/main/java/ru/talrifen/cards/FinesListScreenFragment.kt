/*
 * Fills in the fines list container screen. It injects its dependencies when views are set up, and
 * supplies a full onboarding fragment. It builds the page adapter on the child fragment manager,
 * and opens the act search activity when the base class asks to hide the empty state.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.container.FinesListContainerFragment
import ru.tinkoff.mcp.onboarding.FullOnboardingFragment
import ru.tinkoff.mcp.payment.act.AppActSearchActivity

class FinesListScreenFragment : FinesListContainerFragment() {

    companion object Factory {
        fun create() = FinesListScreenFragment()
    }

    override fun initViews() {
        AppUtils.getComponent().inject(this)
    }

    override fun createOnboardingFragment(): BaseMcpFragment {
        return FullOnboardingFragment.newInstance(false, false)
    }

    override fun hideEmptyState() {
        startActivity(AppActSearchActivity.createIntent(requireContext()))
    }

    /**
     * The child fragment manager ties the page fragments to this fragment's own lifecycle.
     */
    override fun createPagerAdapter() = FineListFragmentFactory(childFragmentManager)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
