/*
 * Robolectric tests for InfiniteViewPager over a three-page adapter whose pages are TextViews
 * showing A, B and C. One test selects pages with setCurrentItem and checks that moving from the
 * last page to the first keeps scrolling right instead of jumping back. The other fake-drags right
 * from the first page and expects the last one. Each test builds its own activity and pager,
 * attaches the adapter, and idles the main looper so layout has run before any page moves.
 */
package ru.tinkoff.mcp.widget

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import ru.talrifen.cards.AppProcessRule

@RunWith(RobolectricTestRunner::class)
class InfiniteViewPagerTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val pages = listOf("A", "B", "C")

    private val adapter = object : PagerAdapter() {
        override fun getCount() = pages.size
        // instantiateItem returns the TextView itself as the page key, so a view belongs to a key
        // only when they are the same object.
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            TextView(container.context).apply { text = pages[position] }.also { container.addView(it) }
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }

    @Test
    fun pagesThroughItemsAndWrapsForward() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = InfiniteViewPager(activity)
        activity.setContentView(pager)
        pager.adapter = adapter
        val selected = mutableListOf<Int>()
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) { selected += position }
        })
        // Idling runs the pending layout, which gives the pager the width that the scroll
        // assertions below are measured in.
        shadowOf(Looper.getMainLooper()).idle()

        pager.setCurrentItem(1, false)
        pager.setCurrentItem(2, false)
        // the page after the last one is the first again, one page further to the right
        pager.setCurrentItem(0, false)
        shadowOf(Looper.getMainLooper()).idle()

        // Each change must reach the listener exactly once, in order, including the wrap to 0.
        assertEquals(listOf(1, 2, 0), selected)
        assertEquals(0, pager.currentItem)
        // If the pager is 100 px wide, A, B and C start at 0, 100 and 200, and the wrapped A must
        // sit at 300, not back at 0.
        assertEquals(3 * pager.width, pager.scrollX)
        // Picks the child laid out at the current scroll offset, that is the one on screen, to
        // prove it is bound to position 0.
        val shown = (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.x.toInt() == pager.scrollX } as TextView
        assertEquals("A", shown.text)
    }

    @Test
    fun swipeRightFromFirstPageShowsLast() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = InfiniteViewPager(activity)
        activity.setContentView(pager)
        pager.adapter = adapter
        shadowOf(Looper.getMainLooper()).idle()

        pager.beginFakeDrag()
        // A positive drag moves the content right, toward the page before the first one.
        pager.fakeDragBy(pager.width * 0.7f)
        pager.endFakeDrag()
        // The second of idling lets the settle animation run out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // computeScroll is normally driven by drawing, which Robolectric does not do here, so it
        // is run once by hand to finish the settle scroll.
        pager.computeScroll()

        assertEquals(2, pager.currentItem)
    }
}
