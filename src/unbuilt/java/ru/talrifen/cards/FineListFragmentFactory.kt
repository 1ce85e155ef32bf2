package ru.talrifen.cards

import ru.tinkoff.mcp.fine.AppFineListFragment
import ru.tinkoff.mcp.fine.list.page.FineListFragment
import androidx.fragment.app.FragmentManager

/**
 * Passes every overload on to AppFineListFragment.factory, so fragments built through
 * FragmentFactory come from that one source.
 */
class FineListFragmentFactory(fm: FragmentManager) : FragmentFactory(fm) {

    override fun createFragment(
        tag: String,
        drivers: List<DriverDisplayModel>,
    ): FineListFragment = AppFineListFragment.factory.createFragment(tag, drivers)

    override fun createFragment(
        tag: String,
        vehicles: List<VehicleDisplayModel>,
        drivers: List<DriverDisplayModel>,
        isIss: Boolean,
    ): FineListFragment = AppFineListFragment.factory.createFragment(tag, vehicles, drivers, isIss)

    override fun createFragment(tag: String, vehicle: VehicleDisplayModel): FineListFragment =
        AppFineListFragment.factory.createFragment(tag, vehicle)
}
