/*
 * Runs the app from its launcher screen against a local bank stub that serves fines from a JSON
 * file. Each test writes that file into a temporary folder, and startBank adds extra documents and
 * fines to it first. Tests type into the first-start form, wait for the main screen, and then read
 * the fines pages as a user would. pageTexts and row scroll the current page's list from the top
 * in half-screen steps and collect the texts of the views that are shown. Other helpers find the
 * fines container, the resumed page and the navigation badge, and spinnerAnimationEnded completes
 * a pull-to-refresh that Robolectric would otherwise leave unfinished.
 */
package ru.tinkoff.mcp.fine.list

import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSensor
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.Device
import ru.talrifen.cards.R
import ru.talrifen.cards.WindSensor
import ru.tinkoff.easter_view.ui.widget.SnowView
import ru.tinkoff.mcp.fine.list.container.FinesListContainerFragment
import ru.tinkoff.mcp.fine.list.page.FineListFragment
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.widget.McpEditText
import stubs.server.BankApiStub
import java.io.File

/**
 * The fines tab as a user meets it from the launcher: two cars and a driver's licence added, each document's page with
 * its unpaid and paid fines and their sums, the tab's badge, hiding a fine; an added document is searched once.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FinesTabFromLauncherTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var bank: BankApiStub
    private lateinit var finesFile: File
    /**
     * Parsed from stubs/server/fines.json relative to the working directory. Tests change this
     * tree and write it out again, and each test gets its own parse, since JUnit creates a new
     * instance for each test.
     */
    private val data: JsonObject = JsonParser.parseString(File("stubs/server/fines.json").readText()).asJsonObject
    private val d = Device()

    @Before
    fun startBank() {
        // Data added on top of the file. The second car, 7700654321, gets 700 unpaid and 300 paid.
        // The licence, 99АА654321, gets 400 and 150 unpaid and 1000 paid, so its unpaid sum is
        // 550.
        val fines = data.getAsJsonObject("fines")
        fines.add("7700654321", JsonArray().apply {
            add(fine("18810177200000000055", "700.00", "Парковка на газоне"))
            add(fine("18810177200000000066", "300.00", "Непристёгнутый ремень").apply { add("paid", paid("300.00", "90002")) })
        })
        fines.add("99АА654321", JsonArray().apply {
            add(fine("18810050190000000099", "400.00", "Разговор по телефону"))
            add(fine("18810050190000000101", "150.00", "Разговор по телефону"))
            add(fine("18810050190000000100", "1000.00", "Проезд на красный").apply { add("paid", paid("1000.00", "90004")) })
        })
        // Adds a paid fine to the array already held under 9900111222; if the file lacks that key,
        // getAsJsonArray gives null and this line throws.
        fines.getAsJsonArray("9900111222").add(fine("18810050190000000077", "1000.00", "Разговор по телефону").apply { add("paid", paid("1000.00", "90003")) })
        finesFile = folder.newFile("fines.json")
        finesFile.writeText(data.toString())
        // The stub is started first and then pointed at the file written above.
        bank = BankApiStub(8080).start()
        bank.setFinesFile(finesFile)
    }

    @After
    fun stopBank() = bank.stop()

    @Test
    fun aCarAddedAtFirstStartShowsItsUnpaidAndPaidFinesWithTheSumAndTheBadge() {
        d.launch()
        d.type(R.id.licensePlateView, "А123ВС77")
        d.type(R.id.vehicleLicense, "7700123456")
        d.tap("Проверить штрафы")
        d.waitForScreen<MainActivity>()

        val unpaid = waitPage("Проезд стоп-линии")
        // The sum covers the two unpaid fines, 250 and 1 500, which make 1 750; the badge counts
        // the same two fines.
        assertTrue(unpaid.toString(), unpaid.containsAll(listOf("2 штрафа", "1 750 ₽", "Превышение скорости", "250 ₽", "1 500 ₽")))
        assertEquals(2, badge())

        showPaid()
        val paid = waitPage("Оплачен 24.06.2019")
        // The payments block counts one fine of 500.
        assertTrue(paid.toString(), paid.containsAll(listOf("Оплаты", "1 штраф", "500 ₽")))
    }

    @Test
    fun aHiddenFineLeavesTheUnpaidList() {
        d.launch()
        d.type(R.id.licensePlateView, "А123ВС77")
        d.type(R.id.vehicleLicense, "7700123456")
        d.tap("Проверить штрафы")
        d.waitForScreen<MainActivity>()
        waitPage("Проезд стоп-линии")

        // Taps the hide button inside the row whose short offence is the stop-line one.
        d.tap(row { it.findViewById<TextView>(R.id.shortOffence)?.text == "Проезд стоп-линии" }.findViewById<View>(R.id.hideFineButton)!!)
        val after = waitPage("1 штраф")
        // After hiding, one unpaid fine of 250 is left, and the badge drops to 1.
        assertTrue(after.toString(), after.containsAll(listOf("250 ₽", "Отмечен оплаченным")))
        assertEquals(1, badge())
    }

    @Test
    fun aFineAddedOnTheServerShowsAfterPullingTheListDown() {
        d.launch()
        d.type(R.id.licensePlateView, "А123ВС77")
        d.type(R.id.vehicleLicense, "7700123456")
        d.tap("Проверить штрафы")
        d.waitForScreen<MainActivity>()
        waitPage("Проезд стоп-линии")

        // The new 800 fine is added to the first car's array only after the first load, so only a
        // refresh can bring it in.
        data.getAsJsonObject("fines").getAsJsonArray("7700123456").add(fine("18810177200000000088", "800.00", "Парковка на тротуаре"))
        finesFile.writeText(data.toString())
        bank.setFinesFile(finesFile)
        val list = page().requireView().findViewById<RecyclerView>(R.id.penaltiesRecycler)!!
        // The list must be at its top for a downward drag to pull out the refresh spinner.
        list.scrollToPosition(0)
        d.settle(50)
        // Drags down by the full height of the list.
        d.touch(list, dy = list.height.toFloat())
        spinnerAnimationEnded()

        val after = waitPage("Парковка на тротуаре")
        // Three fines are listed now: 250 + 1 500 + 800 = 2 550.
        assertTrue(after.toString(), after.containsAll(listOf("3 штрафа", "2 550 ₽", "Проезд стоп-линии", "800 ₽")))
    }

    @Test
    fun theSnowsTiltSensorIsLetGoWhenTheFinesScreenIsClosed() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
        // WindSensor registers only when a default accelerometer exists, so one is added to the
        // shadow sensor manager first.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        d.launch()
        d.type(R.id.licensePlateView, "А123ВС77")
        d.type(R.id.vehicleLicense, "7700123456")
        d.tap("Проверить штрафы")
        val main = d.waitForScreen<MainActivity>()
        waitPage("Проезд стоп-линии")
        val snow = container().requireView().findViewById<SnowView>(R.id.snowView)!!
        // Some registered WindSensor must feed the snow view; on failure, the message prints the
        // listeners.
        assertTrue(shadowOf(sensors).listeners.toString(), shadowOf(sensors).listeners.any { (it as? WindSensor)?.listener === snow })

        d.back()
        assertTrue(main.isDestroyed)
        // Once the screen is destroyed, no listener may stay registered.
        assertEquals(emptyList<SensorEventListener>(), shadowOf(sensors).listeners)
    }

    /**
     * Allows six minutes for the whole walk through three forms and four pages.
     */
    @Test(timeout = 360000)
    fun twoCarsAndADriversLicenceAddedLaterShowEachDocumentsFinesWithTheirSumsAndTheBadge() {
        d.launch()
        d.type(R.id.licensePlateView, "А123ВС77")
        d.type(R.id.vehicleLicense, "7700123456")
        d.tap("Проверить штрафы")
        d.waitForScreen<MainActivity>()
        waitPage("Проезд стоп-линии")
        // the second car from the fines tab's "add"
        d.tapId(R.id.menu_add)
        d.tap("Проверить штрафы")
        d.screenshot("add-second-car")
        // The form opened from the fines tab has the same two fields as the first-start form.
        assertEquals(listOf("Госномер", "Свидетельство о регистрации ТС"), labels(R.id.licensePlateView, R.id.vehicleLicense))
        d.type(R.id.licensePlateView, "В456ОР77")
        d.type(R.id.vehicleLicense, "7700654321")
        d.tap("Найти")
        d.waitForScreen<MainActivity>()
        // the driver's licence from the documents tab
        d.tapId(R.id.action_nav_docs)
        // The add link is looked for inside the parent of the Водители heading.
        d.tap(d.waitFor { find("Водители")?.parent as? ViewGroup }.findViewById<View>(R.id.addDocumentText)!!)
        d.screenshot("add-driver-licence")
        assertEquals(listOf("Водительское удостоверение", "Фамилия", "Имя", "Отчество"),
            labels(R.id.seriesNumber, R.id.lastNameView, R.id.firstNameView, R.id.patronymicView))
        d.type(R.id.seriesNumber, "99АА654321")
        d.type(R.id.lastNameView, "Иванов")
        d.type(R.id.firstNameView, "Иван")
        d.type(R.id.patronymicView, "Иванович")
        d.tap("Сохранить")
        d.waitForScreen<MainActivity>()
        d.tapId(R.id.action_nav_fines)

        // Page titles show the plate with spaces between its groups.
        val car = showPage("А 123 ВС 77", "Проезд стоп-линии")
        assertTrue(car.toString(), car.containsAll(listOf("2 штрафа", "1 750 ₽", "Превышение скорости")) && "Парковка на газоне" !in car)
        val second = showPage("В 456 ОР 77", "Парковка на газоне")
        // The second car's page shows only its own unpaid fine and no failed-update warning.
        assertTrue(second.toString(), second.containsAll(listOf("1 штраф", "700 ₽")) && "Проезд стоп-линии" !in second && noSyncWarning(second))
        // the carousel's next title after the second car is the all-documents page's, then the licence's
        val all = showPage("Все", "Разговор по телефону")
        // The all-documents sum is 1 750 + 700 + 550 = 3 000.
        assertTrue(all.toString(), all.containsAll(listOf("3 000 ₽", "Проезд стоп-линии", "Парковка на газоне")))
        // Five unpaid fines in all: two for the first car, one for the second and two for the
        // licence. The block returns null until the badge reads 5.
        assertEquals(5, d.waitFor { badge()?.takeIf { it == 5 } })
        showPaid()
        val paid = waitPage("1 000 ₽")
        // Paid fines across all documents: 500 + 300 + 1 000 = 1 800, over three fines.
        assertTrue(paid.toString(), paid.containsAll(listOf("Оплаты", "3 штрафа", "1 800 ₽", "500 ₽", "300 ₽")))
        val header = row { it.findViewById<View>(R.id.paymentSum) != null }
        // Scrolls the payments header to the top of the list for the screenshot.
        page().requireView().findViewById<RecyclerView>(R.id.penaltiesRecycler)!!.scrollBy(0, header.top)
        d.settle().screenshot("fines-paid-block")
        val licence = showPage("Водители", "Разговор по телефону")
        // The licence page: 400 + 150 = 550, with no fine from the cars.
        assertTrue(licence.toString(), licence.containsAll(listOf("2 штрафа", "550 ₽", "400 ₽", "150 ₽")) && "Парковка на газоне" !in licence && noSyncWarning(licence))
        page().requireView().findViewById<RecyclerView>(R.id.penaltiesRecycler)!!.scrollToPosition(0)
        d.settle().screenshot("fines-licence-page")
        // each added document's fines were searched once
        val searches = bank.getUnpaidSearches()
        // Each document added after the first start had its unpaid fines searched exactly once; a
        // key that was never searched shows up as null.
        assertEquals(searches.toString(), listOf(1, 1), listOf(searches["7700654321"], searches["99АА654321"]))
    }

    /**
     * What a frame's draw does when the pulled list's spinner has moved into place (ViewGroup.finishAnimatingView calls the
     * view's onAnimationEnd). Robolectric runs a view's animation on its own frames but draws nothing, so that call never
     * comes, and SwipeRefreshLayout calls onRefresh only from there.
     */
    private fun spinnerAnimationEnded() {
        val swipe = page().requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)!!
        // The spinner is taken as the refresh layout's ImageView child that has no animation left;
        // the block returns null until one exists.
        val spinner = d.waitFor { rows(swipe).firstOrNull { it is ImageView && it.animation == null } }
        // onAnimationEnd is protected in View, so it is called by reflection.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
        d.settle()
    }

    /** Taps the page's title where the carousel above the list shows it on the screen; gives the page once it shows [text]. */
    private fun showPage(title: String, text: String): List<String> {
        val titles = container().requireView().findViewById<ViewGroup>(R.id.titlesCarousel)!!
        // Only a title that is shown and has a visible area on screen is tapped; the block returns
        // null until such a title exists.
        d.tap(d.waitFor { shownIn(titles).firstOrNull { it is TextView && it.text.toString() == title && it.getGlobalVisibleRect(Rect()) } })
        return waitPage(text)
    }

    /**
     * On timeout, the AssertionError is replaced by one that lists the page's texts.
     */
    private fun waitPage(text: String): List<String> = try {
        d.waitFor { pageTexts().takeIf { texts -> texts.any { it.contains(text) } } }
    } catch (e: AssertionError) {
        throw AssertionError("no \"$text\" on the page: ${pageTexts()}")
    }

    private fun noSyncWarning(texts: List<String>) = texts.none { it.startsWith("Не удалось обновить штрафы") }

    /** The page's payments block: its button searches the paid fines. */
    private fun showPaid() {
        // The load button is tapped in the first row that shows it.
        d.tap(row { it.findViewById<View>(R.id.loadButton)?.isShown == true }.findViewById<View>(R.id.loadButton)!!)
    }

    /**
     * Gives null until MainActivity is on top and has added the container fragment.
     */
    private fun container(): FinesListContainerFragment =
        d.waitFor { (d.top as? MainActivity)?.supportFragmentManager?.fragments?.filterIsInstance<FinesListContainerFragment>()?.firstOrNull() }

    /** The page the user has in front of them: the pager's one resumed page. */
    private fun page(): FineListFragment = d.waitFor {
        // The page must also have a created view, so requireView in the callers cannot throw.
        container().childFragmentManager.fragments.filterIsInstance<FineListFragment>().firstOrNull { it.isResumed && it.view != null }
    }

    /** The page's rows as the user reads them scrolling down the list. */
    private fun pageTexts(): List<String> {
        // Keyed by adapter position: a row seen in two overlapping scroll steps overwrites its own
        // entry, and the sorted keys give list order.
        val rows = sortedMapOf<Int, List<String>>()
        scrollPage { list, row ->
            rows[list.getChildAdapterPosition(row)] = textsIn(row)
            // Returning false keeps the scroll going through the whole page.
            false
        }
        return rows.values.flatten()
    }

    /** Scrolls down the page's list from the top until a row on screen [holds]; gives that row. */
    private fun row(holds: (View) -> Boolean): View = d.waitFor {
        var found: View? = null
        // Stops at the first row that holds and keeps that row.
        scrollPage { _, row -> holds(row).also { if (it) found = row } }
        found
    }

    /**
     * Starts from the top and visits each attached child. It stops when the visitor returns true,
     * when the list cannot scroll further down, or after 50 steps of half the list's height.
     * Half-height steps make each view overlap the one before it.
     */
    private fun scrollPage(visit: (RecyclerView, View) -> Boolean) {
        val list = page().requireView().findViewById<RecyclerView>(R.id.penaltiesRecycler)!!
        list.scrollToPosition(0)
        d.settle(50)
        repeat(50) {
            for (i in 0 until list.childCount) if (visit(list, list.getChildAt(i))) return
            if (!list.canScrollVertically(1)) return
            list.scrollBy(0, list.height / 2)
            d.settle(50)
        }
    }

    /**
     * Reads each field's label, waiting for the field to appear first.
     */
    private fun labels(vararg fields: Int) = fields.map { d.waitFor { view<McpEditText>(it) }.labelText }

    /**
     * Null when the fines item has no badge, or its badge is hidden or carries no number.
     */
    private fun badge(): Int? = (d.top as MainActivity).findViewById<BottomNavigationView>(R.id.navigationBar)!!
        .getBadge(R.id.action_nav_fines)?.takeIf { it.isVisible && it.hasNumber() }?.number

    private fun rows(list: ViewGroup) = (0 until list.childCount).map { list.getChildAt(it)!! }

    /**
     * Depth-first, each view before its children, skipping any subtree that is not shown.
     */
    private fun shownIn(view: View): List<View> = if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shownIn(g.getChildAt(it)) } } ?: emptyList())

    /**
     * No-break and narrow no-break spaces become plain spaces, so a sum such as 1 750 ₽ matches
     * the plain-space strings in the assertions; blank texts are dropped.
     */
    private fun textsIn(view: View) = shownIn(view).filterIsInstance<TextView>().map { it.text.toString().replace('\u00A0', ' ').replace('\u202F', ' ') }.filter { it.isNotBlank() }

    /**
     * An unpaid fine in the stub's JSON shape; every fine built here gets the same date, clause
     * and NEW status.
     */
    private fun fine(uin: String, amount: String, offence: String) = JsonObject().apply {
        addProperty("uin", uin)
        addProperty("amount", amount)
        addProperty("date", "2020-03-01")
        addProperty("offenceShortStatement", offence)
        addProperty("offenceClause", "12.16")
        addProperty("status", "NEW")
    }

    /**
     * The payment object that is put under a fine's paid key.
     */
    private fun paid(amount: String, paymentId: String) = JsonObject().apply {
        addProperty("amount", amount)
        addProperty("date", "2020-03-05")
        addProperty("paymentId", paymentId)
    }
}
