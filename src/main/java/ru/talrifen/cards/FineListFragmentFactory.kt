/*
 * Supplies FinesPagerAdapter with fine list pages: each overload hands its tag and data unchanged
 * to the matching AppFineListFragment.newInstance overload.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.AppFineListFragment
import ru.tinkoff.mcp.fine.list.page.FineListFragment
import androidx.fragment.app.FragmentManager

/**
 * Passes every overload on to AppFineListFragment.newInstance, so fragments built through
 * FinesPagerAdapter come from that one source.
 */
class FineListFragmentFactory(fm: FragmentManager) : FinesPagerAdapter(fm) {

    override fun createFragment(
        tag: String,
        drivers: List<DriverLicenseUi>,
    ): FineListFragment = AppFineListFragment.newInstance(tag, drivers)

    override fun createFragment(
        tag: String,
        vehicles: List<VehicleDisplayModel>,
        drivers: List<DriverLicenseUi>,
        isIss: Boolean,
    ): FineListFragment = AppFineListFragment.newInstance(tag, vehicles, drivers, isIss)

    /**
     * Builds a page for a single vehicle, with no driver licenses passed.
     */
    override fun createFragment(tag: String, vehicle: VehicleDisplayModel): FineListFragment =
        AppFineListFragment.newInstance(tag, vehicle)
}
