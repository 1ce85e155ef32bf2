/*
 * Makes a forked view pager endless: internal page positions (mCurItem, ItemInfo.position, scroll
 * offsets) are unbounded in both directions, while adapter calls and listener callbacks receive
 * positions wrapped into 0 until count by normalizePosition. setCurrentItem picks the copy of the
 * requested item nearest the current scroll, and setCurrentItemInternal, populate and scrollToItem
 * then move there, firing onPageSelected only when the wrapped index changes. populate hands page
 * creation to one of two helpers. When the offscreen window covers the whole adapter, one ItemInfo
 * per item is repositioned around the scroll; otherwise pages are added and destroyed along a
 * window. Page offsets equal raw positions and scroll bounds are lifted, except that a single page
 * is pinned; with two pages, direction tracking in scrollTo lets pages move to the side being
 * scrolled toward.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import java.util.Collections
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt
import androidx.viewpager.widget.PagerAdapter
import ru.tinkoff.mcp.widget.ForkedViewPager as ViewPager

/**
 * Infinite [ViewPager] that wraps changes of the [ViewPager.mCurItem] internally.
 */
internal class InfiniteViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * Adapter index of mCurItem, kept beside the unbounded mCurItem so setCurrentItemInternal can
     * tell whether the selected adapter item actually changed.
     */
    private var normalizedCurrentItem: Int = 0
    /**
     * Last non-zero scroll direction recorded by scrollTo; it stays NONE until the first move and
     * is read only by getNearestPosition in the two-item case.
     */
    private var scrollDirection = Direction.NONE
    private val reorderingPopulationHelper = ReorderingPopulationHelper()
    private val trimmingPopulationHelper = TrimmingPopulationHelper()

    /**
     * Reads 0 while no adapter is set, so normalizePosition then returns 0 and the single-item
     * checks are false.
     */
    private val adapterCount: Int
        get() = adapter?.count ?: 0

    // all pages are kept when the offscreen limit covers the whole adapter, otherwise far pages are trimmed
    private val itemPopulationHelper: ItemPopulationHelper
        get() = if (mOffscreenPageLimit * 2 + 1 < adapterCount) trimmingPopulationHelper else reorderingPopulationHelper

    /**
     * Corrects Kotlin's sign-keeping remainder: with 5 items, -3 % 5 is -3, plus 5 gives 2; 12
     * gives 2 directly. With no items every position maps to 0.
     */
    private fun normalizePosition(position: Int): Int {
        return if (adapterCount > 0) {
            var normalizedPosition = position % adapterCount
            if (normalizedPosition < 0) {
                normalizedPosition += adapterCount
            }
            normalizedPosition
        } else {
            0
        }
    }

    /**
     * @return Position of the page with the same adapter item that is the nearest to the current scroll position
     */
    private fun getNearestPosition(position: Int): Int {
        // Without items there is nothing to wrap, so the position is returned unchanged.
        if (adapterCount == 0) {
            return position
        }
        val normalizedPosition = normalizePosition(position)
        val scrollPosition = currentScrollPosition
        // Moves the wrapped index by whole adapter lengths toward the scroll position, in page
        // units. With 5 items, position 7 and scroll 12.3: (2 - 12.3) / 5 = -2.06 rounds to -2, so
        // the result is 2 + 10 = 12.
        val shift = ((normalizedPosition - scrollPosition) / adapterCount).roundToInt()
        var nearestPosition = normalizedPosition - adapterCount * shift
        val leftPosition = nearestPosition - adapterCount
        val rightPosition = adapterCount + nearestPosition
        // With two items, the rounding can pick either copy when the scroll sits exactly midway
        // between two copies; the copy ahead in the scroll direction wins. Example: position 0,
        // scroll 1.0, moving right: shift rounds to 0, (2 + 0) / 2 equals 1, so the result becomes
        // 2.
        if (arePagesMovable) {
            if (scrollDirection == Direction.LEFT && Math.abs((leftPosition + nearestPosition) / 2 - scrollPosition) < 0.001) {
                nearestPosition = leftPosition
            } else if (scrollDirection == Direction.RIGHT && Math.abs((rightPosition + nearestPosition) / 2 - scrollPosition) < 0.001) {
                nearestPosition = rightPosition
            }
        }
        return nearestPosition
    }

    // first position kept to the left of the given one
    private fun leftOffsetFor(position: Int): Int {
        // Together with rightOffsetFor this spans exactly adapterCount consecutive positions: with
        // 4 items, position - 1 through position + 2; with 5 items, position - 2 through position
        // + 2.
        val evenOffset = if (adapterCount % 2 == 0) adapterCount - 1 else adapterCount
        return position - (evenOffset / 2)
    }

    // last position kept to the right of the given one
    private fun rightOffsetFor(position: Int): Int {
        return position + adapterCount / 2
    }

    /**
     * Callers see the adapter index, e.g. 2 when the internal position is 12 with 5 items.
     */
    override fun getCurrentItem(): Int = normalizePosition(super.getCurrentItem())

    /**
     * Any index, even one outside the adapter range, becomes the copy nearest the current scroll
     * rather than that raw position.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(getNearestPosition(item))
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(getNearestPosition(item), smoothScroll)
    }

    /**
     * The wrapped index is reset only when an adapter was already set, before the base class
     * installs the new one.
     */
    override fun setAdapter(adapter: PagerAdapter?) {
        if (mAdapter != null) {
            normalizedCurrentItem = 0
        }
        super.setAdapter(adapter)
    }

    /**
     * Reported positions are mapped to the copy nearest the current scroll, and removed items are
     * destroyed by their wrapped index, so the adapter only sees indices within its own range.
     */
    override fun dataSetChanged() {
        val adapter = mAdapter
        val count = adapter.count
        mExpectedAdapterCount = count
        // A repopulate is needed up front when fewer pages are held than both the offscreen window
        // (limit on each side plus the current page) and the adapter can supply.
        var needPopulate = mItems.size < mOffscreenPageLimit * 2 + 1 && mItems.size < count

        var i = 0
        var removedItem = false
        while (i < mItems.size) {
            val item = mItems[i]
            val newPosition = adapter.getItemPosition(item.obj)
            // -1: the item keeps its position
            if (newPosition != -1) {
                // -2: the item is no longer in the adapter
                if (newPosition == -2) {
                    mItems.removeAt(i)
                    i--
                    if (!removedItem) {
                        adapter.startUpdate(this)
                        removedItem = true
                    }
                    adapter.destroyItem(this, normalizePosition(item.position), item.obj)
                    needPopulate = true
                } else {
                    val nearestPosition = getNearestPosition(newPosition)
                    if (item.position != nearestPosition) {
                        item.position = nearestPosition
                        item.offset = item.position.toFloat()
                        needPopulate = true
                    }
                }
            }
            i++
        }
        if (removedItem) {
            adapter.finishUpdate(this)
        }

        // populate scans mItems in order to find the current page and its insertion index, so the
        // items must stay sorted by raw position.
        Collections.sort(mItems, ViewPager.COMPARATOR)

        if (needPopulate) {
            val childCount = childCount
            for (i in 0..childCount - 1) {
                val child = getChildAt(i)
                val lp = child.layoutParams as ViewPager.LayoutParams
                // A zero widthFactor marks the view for populate, which copies widthFactor and
                // position back from its ItemInfo.
                if (!lp.isDecor) {
                    lp.widthFactor = 0f
                }
            }
            // always = true forces a repopulate even though the position is unchanged.
            setCurrentItemInternal(mCurItem, false, true)
            requestLayout()
        }

    }

    override fun populate(newCurrentItem: Int) {
        var oldCurInfo: ViewPager.ItemInfo? = null
        // normalizedCurrentItem is updated together with mCurItem so later selection checks
        // compare against the new page.
        if (mCurItem != newCurrentItem) {
            oldCurInfo = infoForPosition(mCurItem)
            mCurItem = newCurrentItem
            normalizedCurrentItem = normalizePosition(newCurrentItem)
        }
        if (mAdapter == null) {
            sortChildDrawingOrder()
            return
        }
        if (mPopulatePending) {
            sortChildDrawingOrder()
            return
        }
        if (windowToken == null) {
            return
        }
        mAdapter.startUpdate(this)

        // startPos and endPos bound the offscreen window in raw positions, e.g. current 10 and
        // limit 1 give 9 and 11; both can be negative.
        val pageLimit = mOffscreenPageLimit
        val startPos = mCurItem - pageLimit
        val count = mAdapter.count
        val endPos = mCurItem + pageLimit
        if (count != mExpectedAdapterCount) {
            throw IllegalStateException("Expected adapter item count: $mExpectedAdapterCount, found: $count")
        }

        var curIndex = 0
        var curItem: ViewPager.ItemInfo? = null
        // If the current page has no ItemInfo, curIndex ends where one would be inserted to keep
        // mItems sorted.
        while (curIndex < mItems.size) {
            val item = mItems[curIndex]
            if (item.position >= mCurItem) {
                if (item.position == mCurItem) {
                    curItem = item
                }
                break
            }
            curIndex++
        }

        // An empty adapter gets no current item, so no pages are populated.
        if (curItem == null && count > 0) {
            curItem = itemPopulationHelper.obtainItem(mCurItem, curIndex)
        }
        if (curItem != null) {
            itemPopulationHelper.populateItems(curItem, curIndex, oldCurInfo, startPos, endPos)
        }
        mAdapter.finishUpdate(this)

        for (i in 0..childCount - 1) {
            val child = getChildAt(i)
            val lp = child.layoutParams as ViewPager.LayoutParams
            lp.childIndex = i
            if (!lp.isDecor && lp.widthFactor == 0f) {
                val ii = infoForChild(child)
                if (ii != null) {
                    lp.widthFactor = ii.widthFactor
                    lp.position = ii.position
                }
            }
        }
        sortChildDrawingOrder()

        // If focus sits outside the current page, it moves to the first child of the current page
        // that accepts it.
        if (hasFocus()) {
            val currentFocused = findFocus()
            val ii = if (currentFocused != null) infoForAnyChild(currentFocused) else null
            if (ii == null || ii.position != mCurItem) {
                for (i in 0..childCount - 1) {
                    val child = getChildAt(i)
                    val info = infoForChild(child)
                    if (info != null && info.position == mCurItem && child.requestFocus(View.FOCUS_FORWARD)) {
                        return
                    }
                }
            }
        }
    }

    /**
     * Page p is placed at p page widths. Scroll limits are lifted except for a single item, whose
     * offsets pin scrolling to it: widthFactor 1 at position 3 sets both limits to 3.
     */
    override fun calculatePageOffsets(curItem: ViewPager.ItemInfo, curIndex: Int, oldCurInfo: ViewPager.ItemInfo?) {
        for (item in mItems) {
            item.offset = item.position.toFloat()
        }
        if (adapterCount == 1 && mItems.isNotEmpty()) {
            val firstItem = mItems.first()
            mFirstOffset = firstItem.offset
            mLastOffset = firstItem.offset + firstItem.widthFactor - 1
            return
        }
        mFirstOffset = -Float.MAX_VALUE
        mLastOffset = Float.MAX_VALUE
    }

    /**
     * The drag delta is applied without edge clamping; with one item the target is reset to the
     * current page's x, so that page cannot be dragged away.
     */
    override fun performDrag(x: Float): Boolean {
        val dx = mLastMotionX - x
        mLastMotionX = x
        var targetX = (scrollX + dx).toInt()
        val currentItemX = mCurItem * clientWidth
        // a single page stays in place
        if (adapterCount == 1) {
            targetX = currentItemX
        }

        scrollTo(targetX, scrollY)
        pageScrolled(targetX)

        return false
    }

    /**
     * With a single item, a fling or release always settles on the current page.
     */
    override fun determineTargetPage(currentPage: Int, pageOffset: Float, velocity: Int, deltaX: Int): Int {
        val targetPage = super.determineTargetPage(currentPage, pageOffset, velocity, deltaX)
        return if (adapterCount == 1) currentPage else targetPage
    }

    /**
     * Raw positions grow without bound, so once scrollX passes half of Int.MAX_VALUE the pager
     * jumps straight to position 0, keeping products such as position times clientWidth within Int
     * range; this lands on adapter item 0.
     */
    override fun checkScrollOverflow(): Unit {
        if (Math.abs(scrollX) > Integer.MAX_VALUE / 2) {
            setCurrentItemInternal(0, false, false);
        }
    }

    /**
     * Selection is compared by wrapped index: with 5 items, moving from raw 3 to raw 8 keeps index
     * 3, so onPageSelected is not fired.
     */
    override fun setCurrentItemInternal(item: Int, smoothScroll: Boolean, always: Boolean, velocity: Int) {
        val adapter = mAdapter
        var dispatchSelected = false
        if (adapter != null && adapter.count > 0) {
            if (!always && mCurItem == item && mItems.size != 0) {
                setScrollingCacheEnabled(false)
                return
            }
            val pageLimit = mOffscreenPageLimit
            // When the target lies beyond the offscreen window, every held item is flagged as
            // scrolling, which stops the trimming helper from destroying it.
            if (item > mCurItem + pageLimit || item < mCurItem - pageLimit) {
                for (i in 0..mItems.size - 1) {
                    mItems[i].scrolling = true
                }
            }
            val normalizedItem = normalizePosition(item)
            if (normalizedCurrentItem != normalizedItem) {
                dispatchSelected = true
            }
            if (mFirstLayout) {
                mCurItem = item
                normalizedCurrentItem = normalizedItem
                if (dispatchSelected) {
                    dispatchOnPageSelected(item)
                }
                requestLayout()
            } else {
                populate(item)
                scrollToItem(item, smoothScroll, velocity, dispatchSelected)
            }
            return
        }
        // Reached only when there is no adapter or it is empty.
        setScrollingCacheEnabled(false)
    }

    override fun scrollToItem(item: Int, smoothScroll: Boolean, velocity: Int, dispatchSelected: Boolean) {
        // Raw positions may be negative, and so may destX: -2 with width 1000 gives -2000.
        val destX = clientWidth * item
        // A smooth scroll dispatches the selection after the scroll starts; a jump dispatches it
        // before the scroll is completed and applied.
        if (smoothScroll) {
            smoothScrollTo(destX, 0, velocity)
            if (dispatchSelected) {
                dispatchOnPageSelected(item)
            }
        } else {
            if (dispatchSelected) {
                dispatchOnPageSelected(item)
            }
            completeScroll(false)
            scrollTo(destX, 0)
            pageScrolled(destX)
        }
    }

    /**
     * Every child's translationX is cleared after layout, so translations applied by the
     * reordering helper last only until the next layout.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        for (i in 0..childCount - 1) {
            getChildAt(i).translationX = 0f
        }
    }

    /**
     * A zero move keeps the previous direction, so the two-item tie-break in getNearestPosition
     * still sees the last real movement.
     */
    override fun scrollTo(x: Int, y: Int) {
        val scrollDelta = x - scrollX
        scrollDirection = if (scrollDelta > 0) {
            Direction.RIGHT
        } else if (scrollDelta < 0) {
            Direction.LEFT
        } else {
            scrollDirection
        }

        super.scrollTo(x, y)

        if (arePagesMovable) {
            // re-populate once the scroll passes the outermost pages
            val (leftView, rightView) = leftAndRightViews
            // Example: with page views at x 1000 and 2000, scrolling to 2100 passes the right view
            // and triggers a populate, which repositions both pages around the new scroll.
            if (leftView != null && rightView != null) {
                if (x.toFloat() > rightView.x || x.toFloat() < leftView.x) {
                    populate()
                }
            }
        }
    }

    /**
     * Scroll position in page units, e.g. scrollX 2500 with clientWidth 1000 gives 2.5; it is 0
     * before the view has a width.
     */
    private val currentScrollPosition: Float
        get() = if (clientWidth > 0) scrollX.toFloat() / clientWidth else 0f

    /**
     * For infinite scroll with 2 items.
     * The pages are moved to the side the pager scrolls to.
     */
    private val arePagesMovable: Boolean
        get() = adapterCount == 2

    /**
     * @return Child views pair: left and right views which will be moved after scroll reaches the edges
     */
    private val leftAndRightViews: Pair<View?, View?>
        get() {
            // Edges are compared including translationX, so views shifted by the reordering helper
            // count where they are drawn. Only non-decor children with an ItemInfo are considered;
            // both results are null when there are none.
            var leftView: View? = null
            var rightView: View? = null
            var i = 0
            val childCount = childCount
            while (i < childCount) {
                val child = getChildAt(i)
                val lp = child.layoutParams as? ViewPager.LayoutParams
                if (lp != null && !lp.isDecor) {
                    if (infoForChild(child) != null) {
                        if (leftView == null || child.left + child.translationX < leftView.left + leftView.translationX) {
                            leftView = child
                        }
                        if (rightView == null || child.right + child.translationX > rightView.right + rightView.translationX) {
                            rightView = child
                        }
                    }
                }
                i++
            }
            return leftView to rightView
        }

    /**
     * Listeners get adapter indices only: raw position -1 with 5 items is reported as 4.
     */
    override fun dispatchOnPageSelected(position: Int) {
        val normalizedPosition = normalizePosition(position)
        mOnPageChangeListener?.onPageSelected(normalizedPosition)
        val listeners = mOnPageChangeListeners
        if (listeners != null) {
            for (i in 0..listeners.size - 1) {
                listeners[i]?.onPageSelected(normalizedPosition)
            }
        }
        mInternalPageChangeListener?.onPageSelected(normalizedPosition)
    }

    override fun addNewItem(position: Int, index: Int): ViewPager.ItemInfo {
        // the adapter is asked for the item at the wrapped position
        val normalizedPosition = normalizePosition(position)

        val page = ViewPager.ItemInfo()

        // The ItemInfo keeps the unbounded position used for layout, while instantiateItem and
        // getPageWidth get the wrapped index.
        page.position = position
        page.obj = mAdapter.instantiateItem(this, normalizedPosition)
        page.widthFactor = mAdapter.getPageWidth(normalizedPosition)


        // An out-of-range index, such as the -1 passed by the reordering helper, appends the page;
        // that helper sorts mItems afterwards.
        if (index >= 0 && index < mItems.size) {
            mItems.add(index, page)
        } else {
            mItems.add(page)
        }

        return page
    }

    override fun dispatchOnPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
        val normalizedPosition = normalizePosition(position)
        mOnPageChangeListener?.onPageScrolled(normalizedPosition, offset, offsetPixels)
        val listeners = mOnPageChangeListeners
        if (listeners != null) {
            for (i in 0..listeners.size - 1) {
                listeners[i]?.onPageScrolled(normalizedPosition, offset, offsetPixels)
            }
        }
        mInternalPageChangeListener?.onPageScrolled(normalizedPosition, offset, offsetPixels)
    }

    /**
     * populate gets the current page from obtainItem when mItems lacks it, then populateItems
     * creates, moves or destroys the other pages and sets the primary item.
     */
    private interface ItemPopulationHelper {
        fun obtainItem(position: Int, index: Int): ViewPager.ItemInfo?
        fun populateItems(curItem: ViewPager.ItemInfo, curIndex: Int, oldCurInfo: ViewPager.ItemInfo?, startPos: Int, endPos: Int)
    }

    /**
     * Used when the offscreen window covers the whole adapter. It keeps one ItemInfo per adapter
     * item and places each at the copy nearest the scroll, so together they form one contiguous
     * run.
     */
    private inner class ReorderingPopulationHelper : ItemPopulationHelper {
        override fun obtainItem(position: Int, index: Int): ViewPager.ItemInfo? =
                if (mAdapter.count == mItems.size) {
                    infoForPosition(position)
                } else {
                    addNewItem(position, index)
                }

        override fun populateItems(curItem: ViewPager.ItemInfo, curIndex: Int, oldCurInfo: ViewPager.ItemInfo?, startPos: Int, endPos: Int) {
            val pagerAdapter = mAdapter
            val count = pagerAdapter.count
            // Example with 3 items and scroll at 10: index 1 goes to 10; index 0 goes to 9 (-3.33
            // rounds to -3); index 2 goes to 11 (-2.67 rounds to -3).
            for (i in 0..count - 1) {
                val itemInfo  = mItems.find { item -> wrapPosition(item.position) == i }
                if (itemInfo == null) {
                    addNewItem(nearestPositionFor(i), -1)
                } else {
                    itemInfo.position = nearestPositionFor(i)
                }
            }

            val comparator = Comparator<ViewPager.ItemInfo> { left, right ->
                when {
                    left.position > right.position -> 1
                    left.position < right.position -> -1
                    else -> 0
                }
            };
            if (mItems.size > 1) {
                Collections.sort(mItems, comparator);
            }


            calculatePageOffsets(curItem, curIndex, oldCurInfo)

            val width = width - paddingLeft - paddingRight

            for (i in 0..childCount - 1) {
                val child = getChildAt(i)
                val ii = infoForChild(child) ?: continue
                // Each view's left edge lands at offset times the content width: offset 11, width
                // 1000 and left 0 give translationX 11000.
                child.translationX = ii.offset * width - child.left
            }

            // After sorting, positions must be consecutive and the item count must equal the
            // adapter count; a violation of either throws with the item list.
            if (mItems.size == mAdapter.getCount()) {
                for (k in 0..mItems.size - 2) {
                    if (mItems[k + 1].position - mItems[k].position != 1) {
                        throw IllegalStateException(
                                "Item positions inconsistency detected " + describeItems())
                    }
                }

                pagerAdapter.setPrimaryItem(this@InfiniteViewPager, normalizePosition(mCurItem), curItem.obj)
            } else {
                throw IllegalStateException(
                        "Item count inconsistency detected: " +
                                "items count: ${mItems.size}, " +
                                "adapter count ${mAdapter.getCount()}, " +
                                "items: ${describeItems()}")
            }
        }

        /**
         * Produces text such as "{ pos:9 offset:9.0, pos:10 offset:10.0 }".
         */
        private fun describeItems(): String {
            val sb = StringBuilder()
            for (itemInfo in mItems) {
                if (sb.length > 0) {
                    sb.append(", ")
                }
                sb.append("pos:")
                sb.append(itemInfo.position)
                sb.append(" offset:")
                sb.append(itemInfo.offset)
            }
            sb.append(" }")
            sb.insert(0, "{ ")
            return sb.toString()
        }

        private fun nearestPositionFor(position: Int): Int {
            return this@InfiniteViewPager.getNearestPosition(position)
        }

        private fun wrapPosition(position: Int): Int {
            return normalizePosition(position)
        }
    }

    /**
     * Used when the adapter outgrows the offscreen window. It adds missing pages near the current
     * one and destroys far ones, keeping raw positions while the adapter gets wrapped indices.
     */
    private inner class TrimmingPopulationHelper : ItemPopulationHelper {
        /**
         * populate calls this only when no ItemInfo holds that raw position, so a new page is
         * always created.
         */
        override fun obtainItem(position: Int, index: Int): ViewPager.ItemInfo? =
                addNewItem(position, index)

        override fun populateItems(curItem: ViewPager.ItemInfo, curIndex: Int, oldCurInfo: ViewPager.ItemInfo?, startPos: Int, endPos: Int) {
            // pos follows the current page's index in mItems as pages are inserted or removed to
            // its left.
            var pos = curIndex
            var index = curIndex - 1
            var ii = if (index >= 0) mItems[index] else null
            val width = clientWidth
            // Left width budget in page units: widthFactor 1 and no padding give 1.0. Pages may be
            // removed only after this much width is kept, and only before startPos.
            val widthFactor = if (width <= 0f) {
                0f
            } else {
                2 - curItem.widthFactor + paddingLeft / width.toFloat()
            }

            val firstItem = mItems.minBy { it.position }
            // The walk reaches the lowest held page even past the leftOffsetFor span, so older
            // pages are visited too; current 10 with 5 items stops at 8 unless a page at 7 or
            // lower exists.
            val leftLimit = if (firstItem != null) {
                Math.min(firstItem.position, leftOffsetFor(mCurItem))
            } else {
                leftOffsetFor(mCurItem)
            }

            // add pages to left
            var leftPageOffset = 0f
            var pageIndex = mCurItem - 1
            while (pageIndex >= leftLimit) {
                if (leftPageOffset >= widthFactor && pageIndex < startPos) {
                    if (ii == null) {
                        break
                    }
                    // Pages flagged as scrolling by setCurrentItemInternal survive even beyond the
                    // window.
                    if (pageIndex == ii.position && !ii.scrolling) {
                        mItems.removeAt(index)
                        mAdapter.destroyItem(this@InfiniteViewPager, wrapPosition(pageIndex), ii.obj)
                        index--
                        pos--
                        ii = if (index >= 0) mItems[index] else null
                    }
                } else if (ii != null && pageIndex == ii.position) {
                    leftPageOffset += ii.widthFactor
                    index--
                    ii = if (index >= 0) mItems[index] else null
                } else {
                    // The new page is inserted just after ii, so the current page's index pos
                    // grows by one.
                    ii = this@InfiniteViewPager.addNewItem(pageIndex, index + 1)
                    leftPageOffset += ii.widthFactor
                    pos++
                    ii = if (index >= 0) mItems[index] else null
                }
                if (pageIndex == leftLimit) break
                pageIndex--
            }

            // add pages to right
            var rightPageOffset = curItem.widthFactor
            var itemIndex = pos + 1
            // The right side is filled only when the current page is narrower than two page
            // widths; width2 adds the right padding share to 2.
            if (rightPageOffset < 2) {
                ii = if (itemIndex < mItems.size) mItems[itemIndex] else null

                val width2 = if (width <= 0f) {
                    0f
                } else {
                    paddingRight / width.toFloat() + 2
                }

                val lastItem = mItems.maxBy { it.position }
                // Mirrors the left limit: current 10 with 5 items reaches 12, or further if a held
                // page lies beyond.
                val rightLimit = if (lastItem != null) {
                    Math.max(lastItem.position, rightOffsetFor(mCurItem))
                } else {
                    rightOffsetFor(mCurItem)
                }

                pageIndex = mCurItem + 1
                while (pageIndex <= rightLimit) {
                    if (rightPageOffset >= width2 && pageIndex > endPos) {
                        if (ii == null) {
                            break
                        }
                        if (pageIndex == ii.position && !ii.scrolling) {
                            mItems.removeAt(itemIndex)
                            mAdapter.destroyItem(this@InfiniteViewPager, wrapPosition(pageIndex), ii.obj)
                            // After removal the next page slides into itemIndex, so the index is
                            // not advanced.
                            ii = if (itemIndex < mItems.size) mItems[itemIndex] else null
                        }
                    } else if (ii != null && pageIndex == ii.position) {
                        rightPageOffset += ii.widthFactor
                        itemIndex++
                        ii = if (itemIndex < mItems.size) mItems[itemIndex] else null
                    } else {
                        ii = this@InfiniteViewPager.addNewItem(pageIndex, itemIndex)
                        itemIndex++
                        rightPageOffset += ii.widthFactor
                        ii = if (itemIndex < mItems.size) mItems[itemIndex] else null
                    }
                    if (pageIndex == rightLimit) break
                    pageIndex++
                }
            }


            // Offsets use pos, the current page's index after all insertions and removals.
            calculatePageOffsets(curItem, pos, oldCurInfo)

            val adapter = mAdapter
            val primaryItemIndex = normalizePosition(mCurItem)
            adapter.setPrimaryItem(this@InfiniteViewPager, primaryItemIndex, curItem.obj)
        }

        private fun wrapPosition(position: Int): Int {
            return normalizePosition(position)
        }
    }

    /**
     * Matches by wrapped index, so any raw position finds the first held page that shows the same
     * adapter item.
     */
    override fun infoForPosition(position: Int): ViewPager.ItemInfo? {
        for (item in mItems) {
            if (normalizePosition(item.position) == normalizePosition(position)) {
                return item
            }
        }
        return null
    }

    /**
     * NONE occurs only as the initial value.
     */
    private enum class Direction {
        LEFT, RIGHT, NONE
    }
}
