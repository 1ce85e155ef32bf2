/*
 * Feeds a ViewPager with one fines fragment per page and keeps a position-to-fragment map, so
 * fragments can be matched back to pages when the page list changes or a page is destroyed. addAll
 * replaces the pages and records the previous count; the pager then asks getItemPosition about
 * every live fragment, which keeps a fragment only when its page, selection and the count are
 * unchanged. instantiateItem and destroyItem share the fragments map and the extraCopies counts,
 * so a fragment shown at two positions is destroyed only when its last copy goes.
 */
package ru.talrifen.cards

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ru.tinkoff.mcp.fine.list.page.FineListFragment

/**
 * Pager of fines pages: one FineListFragment per FineListPage.
 */
open class FinesPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val createdItems: MutableList<FineListPage> = mutableListOf()
    /**
     * Position to live fragment: filled by instantiateItem, cleared by destroyItem, and searched
     * by positionOf to find a fragment's own position.
     */
    val fragments: MutableMap<Int, Fragment> = mutableMapOf()
    var childFragmentRestoreListener: ((VehicleDisplayModel) -> Unit)? = null
    /**
     * Set by getItem and cleared at the start of instantiateItem, so afterwards it tells whether
     * the returned fragment was freshly made.
     */
    private var created: Fragment? = null
    /**
     * Page count before the latest addAll; going from 3 pages to 4 makes count differ from it, so
     * every fragment is recreated.
     */
    private var shownCount = 0
    private val extraCopies: MutableMap<Any, Int> = mutableMapOf()

    fun addAll(pages: List<FineListPage>) {
        // Taken before the list is replaced, so it holds the old count when the pager queries
        // positions again.
        shownCount = createdItems.size
        createdItems.clear()
        createdItems.addAll(pages)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = createdItems.size

    override fun getItem(position: Int): Fragment {
        val page = createdItems[position]
        // The checks run in this order: a page with one vehicle gets a single-vehicle fragment, a
        // page with drivers only gets a drivers fragment, and any other page gets the full lists
        // with the pay-all flag.
        return when {
            page.hasSingleVehicle -> createFragment(page.tag, page.vehicles.first())
            page.hasDriversOnly -> createFragment(page.tag, page.drivers)
            else -> createFragment(page.tag, page.vehicles, page.drivers, page.payAllFinesEnabled)
        }.also { created = it }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        created = null
        val fragment = super.instantiateItem(container, position) as Fragment
        // The pager may hold a second copy of a page (a count of positions away) for a while: the copy shares its fragment.
        if (fragments[position] === fragment) {
            extraCopies[fragment] = (extraCopies[fragment] ?: 0) + 1
        } else if (fragment !== created && createdItems[position].hasSingleVehicle) {
            // A fragment the manager restored was not made by getItem: its page's vehicle is reported.
            childFragmentRestoreListener?.invoke(createdItems[position].vehicles.first())
        }
        fragments[position] = fragment
        return fragment
    }

    /**
     * After the pages change, a fragment stays only where the same page (and for a page of several documents, the same
     * documents) still is and the count is the same (the pager wraps positions by the count); else it is made anew.
     */
    override fun getItemPosition(item: Any): Int {
        val fragment = item as FineListFragment
        val page = createdItems.getOrNull(positionOf(item))
        val same = page != null && page.tag == fragment.pageId && (page.hasSingleVehicle ||
            !fragment.isVehicleSelectionChanged(page.vehicles) && !fragment.isDriverSelectionChanged(page.drivers))
        return if (same && count == shownCount) POSITION_UNCHANGED else POSITION_NONE
    }

    // The pager names a destroyed page by its position wrapped by the current count: the fragment's own position is used.
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // A destroy for a copy only lowers its count: with two extra copies the first destroy
        // leaves one, the second removes the entry, and the third really destroys the fragment.
        val copies = extraCopies.remove(item) ?: 0
        if (copies > 0) {
            if (copies > 1) extraCopies[item] = copies - 1
            return
        }
        // Falls back to the pager's position only when the fragment is not in the map.
        val at = positionOf(item).takeIf { it >= 0 } ?: position
        fragments.remove(at)
        super.destroyItem(container, at, item)
    }

    private fun positionOf(item: Any): Int = fragments.entries.firstOrNull { it.value === item }?.key ?: -1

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
