/*
 * Checks the More tab's partner banners from the banners config. The first test shows the tab in a
 * bare host; the second reaches it from launch through onboarding. Banners are tapped with
 * synthetic down and up touch events at a row's vertical middle instead of performClick, so the
 * tap goes through the list's own touch dispatch. That needs the list measured and laid out first,
 * so that rows have real bounds.
 */
package ru.tinkoff.mcp.more

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.Device
import ru.tinkoff.mcp.inn.input.InnInputActivity
import ru.talrifen.cards.R
import ru.talrifen.cards.TabHostActivity
import stubs.server.BankApiStub

/** The "More" tab lists the partner banners of the banners config and a tap opens the banner's link. */
@RunWith(RobolectricTestRunner::class)
class PartnerBannersOnMoreTabTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val stub = BankApiStub(8080)

    @Before
    fun start() {
        stub.start()
    }

    @After
    fun stop() { stub.stop() }

    @Test
    fun bannersFromTheConfigAreListedAndATapOpensTheLink() {
        val main = Robolectric.buildActivity(TabHostActivity::class.java).setup().get().show(MoreFragment.newInstance())
        val banners = main.findViewById<RecyclerView>(R.id.bannerRecycler)!!
        val deadline = System.currentTimeMillis() + 20_000
        // Polls until the adapter has items or 20 seconds pass; the assert below then reports the
        // count either way.
        while (banners.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, banners.adapter!!.itemCount)
        // A measure spec of 0 is UNSPECIFIED, and the fixed 1080×1600 layout gives the rows real
        // bounds for the touch coordinates.
        banners.measure(0, 0)
        banners.layout(0, 0, 1080, 1600)
        val first = banners.getChildAt(0)!!
        assertEquals("Страховка онлайн", first.findViewById<TextView>(R.id.bannerTitle)!!.text.toString())

        val now = SystemClock.uptimeMillis()
        // Vertical centre of the first row; x = 10 falls inside the row near its left edge.
        val y = (first.top + first.bottom) / 2f
        banners.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, y, 0))
        // The same down time with an event time 10 ms later makes a short tap.
        banners.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10f, y, 0))
        // The tap must start a view intent carrying the banner's link.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://partner.example/insurance", opened.dataString)
    }

    /** From the launcher: the MORE tab's banner whose address names an in-app screen with a query opens that screen with its arguments. */
    @Test(timeout = 300000)
    fun aBannerNamingAnInAppScreenOpensIt() {
        val device = Device().launch()
        device.type(R.id.vehicleLicense, "7700123456")
        device.type(R.id.licensePlateView, "А123ВС77")
        device.tapId(R.id.checkFinesBtn)
        device.tapId(R.id.action_nav_more)
        // Waits until both banners are listed, since the in-app one is second.
        val banners = device.waitFor { view<RecyclerView>(R.id.bannerRecycler)?.takeIf { it.adapter!!.itemCount == 2 } }
        // Scrolled so that row 1 gets laid out and has a view holder.
        banners.scrollToPosition(1)
        banners.measure(0, 0)
        banners.layout(0, 0, 1080, 1600)
        // The !! relies on the layout above having bound position 1.
        val taxes = banners.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Налоги", taxes.findViewById<TextView>(R.id.bannerTitle)!!.text.toString())
        val now = SystemClock.uptimeMillis()
        val y = (taxes.top + taxes.bottom) / 2f
        banners.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, y, 0))
        banners.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10f, y, 0))
        val inn = device.waitForScreen<InnInputActivity>()
        // The screen must receive the source argument from the query in the banner's address.
        assertEquals("more", inn.intent.getStringExtra("source"))
    }
}
