package ru.talrifen.cards

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ru.tinkoff.mcp.fine.list.page.FineListFragment

/**
 * Pager of fines pages: one FineListFragment per FineListPage.
 */
open class FragmentFactory(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val createdItems: MutableList<FineListPage> = mutableListOf()
    val fragments: MutableMap<Int, Fragment> = mutableMapOf()
    var childFragmentRestoreListener: ((VehicleDisplayModel) -> Unit)? = null
    private var created: Fragment? = null

    fun addAll(pages: List<FineListPage>) {
        createdItems.clear()
        createdItems.addAll(pages)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = createdItems.size

    override fun getItem(position: Int): Fragment {
        val page = createdItems[position]
        return when {
            page.hasSingleVehicle -> createFragment(page.tag, page.vehicles.first())
            page.hasDriversOnly -> createFragment(page.tag, page.drivers)
            else -> createFragment(page.tag, page.vehicles, page.drivers, page.payAllFinesEnabled)
        }.also { created = it }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        created = null
        val fragment = super.instantiateItem(container, position) as Fragment
        // A fragment the manager restored was not made by getItem: its page's vehicle is reported.
        if (fragment !== created && createdItems[position].hasSingleVehicle) {
            childFragmentRestoreListener?.invoke(createdItems[position].vehicles.first())
        }
        fragments[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, item)
    }

    open fun createFragment(tag: String, drivers: List<DriverLicenseUi>): FineListFragment =
        FineListFragment.newInstance(tag, drivers = drivers)

    open fun createFragment(
        tag: String,
        vehicles: List<VehicleDisplayModel>,
        drivers: List<DriverLicenseUi>,
        isIss: Boolean,
    ): FineListFragment = FineListFragment.newInstance(tag, isIss, vehicles = vehicles.toMutableList(), drivers = drivers)

    open fun createFragment(tag: String, vehicle: VehicleDisplayModel): FineListFragment =
        FineListFragment.newInstance(tag, vehicle = vehicle)
}
