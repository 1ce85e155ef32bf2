/*
 * Drives the app from the launcher with the Device helper against the bank stub, checks labels,
 * texts, tab switching and layout on the screens shown, and saves screenshots under the given
 * names. Native graphics mode makes views really draw, which both the screenshots and the pixel
 * read in ring need. Local helpers walk the view tree: all lists every shown view, shown also
 * drops views with no size, and seen and seenRect tell whether a view takes up any area on the
 * window. One test edits a copy of the stub's fines file so that a fine passed to the bailiffs can
 * be found by its number.
 */
package ru.tinkoff.mcp.ui.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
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
import org.robolectric.annotation.GraphicsMode
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.Device
import ru.talrifen.cards.R
import ru.tinkoff.mcp.fine.details.FineDetailsActivity
import ru.tinkoff.mcp.fine.details.bailiff.BailiffInfoActivity
import ru.tinkoff.mcp.more.rate.RateAppActivity
import ru.tinkoff.mcp.more.writedevs.SendFeedbackActivity
import ru.tinkoff.mcp.widget.DocumentEditText
import ru.tinkoff.mcp.widget.LicensePlateEditText
import stubs.server.BankApiStub
import java.io.File

/**
 * From the launcher, the fields, the bottom bar's tabs and MORE's rows say what they are, and each tab opens by a tap;
 * the rate screen's buttons say what they do; the feedback counter follows the typed message; the insurance tab's rows show
 * their calculate buttons, the documents tab names each notification channel and shows whether it is on; a fine passed to the
 * bailiffs shows its status row below the app bar, which opens the bailiff screen with its labelled lines.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReadableScreensFromLauncherTest {

    @get:Rule
    val appProcess = AppProcessRule()

    /**
     * TemporaryFolder gives each test a fresh directory, deleted afterwards, which holds the
     * edited fines file.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var stub: BankApiStub

    @Before
    fun startStub() {
        stub = BankApiStub(8080).start()
    }

    @After
    fun stopStub() = stub.stop()

    @Test
    fun eachTabOpensFromItsLabelAndMoreRowsSayWhatTheyOpen() {
        val device = Device().launch()
        assertEquals("Госномер", device.view<LicensePlateEditText>(R.id.licensePlateView)!!.labelText)
        assertEquals("Свидетельство о регистрации ТС", device.view<DocumentEditText>(R.id.vehicleLicense)!!.labelText)
        device.type(R.id.licensePlateView, "А123ВС77")
        device.type(R.id.vehicleLicense, "7700123456")
        device.tap("Проверить штрафы")
        val main = device.waitForScreen<MainActivity>()
        val pager = main.findViewById<ViewPager>(R.id.mainPager)!!

        // Each label is paired with the pager page it must select; the list ends on the fines tab,
        // so page 0 is checked after the pager has left it.
        listOf("Документы" to 1, "Страхование" to 2, "Ещё" to 3, "Штрафы" to 0).forEach { (label, page) ->
            device.tap(shown(main.findViewById(R.id.navigationBar)!!).first { (it as? TextView)?.text == label })
            assertEquals(label, page, pager.currentItem)
        }

        device.tapId(R.id.action_nav_more)
        // The row ids are read in screen order and compared against the expected labels as one
        // list.
        val rows = listOf(R.id.qaText, R.id.writeDevText, R.id.aboutAppText, R.id.rateAppText, R.id.cardsAppText)
            .map { device.view<TextView>(it)!!.text.toString() }
        assertEquals(listOf("Вопросы и ответы", "Написать разработчикам", "О приложении", "Оценить приложение", "Мои карты"), rows)
        device.screenshot("more-tab")

        // the rate screen's buttons say what they do; "Не нравится" leads to the feedback form
        device.tap("Оценить приложение")
        device.waitForScreen<RateAppActivity>()
        device.screenshot("rate-app")
        assertTrue(device.texts().toString(), device.texts().containsAll(listOf("Закрыть", "Нравится", "Не нравится")))
        device.tap("Не нравится")
        device.waitForScreen<SendFeedbackActivity>()
        device.back()
        device.waitForScreen<MainActivity>()

        device.tap("Написать разработчикам")
        device.waitForScreen<SendFeedbackActivity>()
        assertTrue(device.texts().toString(), device.waitFor { find("0 из 5000 символов") } != null)
        device.type(R.id.message, "Штраф не найден")
        // The counter counts characters: the typed message has 15, from words of five, two and six
        // letters plus two spaces.
        assertTrue(device.texts().toString(), device.waitFor { find("15 из 5000 символов") } != null)
    }

    @Test
    fun insuranceRowsShowTheirCalculateButtonsAndDocumentsNameEachNotificationChannel() {
        val main = startWithTheCar()
        device.tap(shown(main.findViewById(R.id.navigationBar)!!).first { (it as? TextView)?.text == "Страхование" })
        // Polls until the shown views under the pager hold exactly two buttons with the calculate
        // text; takeIf returns null for any other count, so the wait goes on.
        val buttons = device.waitFor {
            all(main.findViewById(R.id.mainPager)!!).filter { it is Button && it.text == "Рассчитать" }.takeIf { it.size == 2 }
        }
        device.screenshot("insurance-tab")
        buttons.forEach { assertTrue("a calculate button shows: ${seenRect(it)}", seen(it)) }
        listOf("ОСАГО", "КАСКО").forEach { title -> assertTrue(title, seen(device.find(title)!!)) }

        device.tap(shown(main.findViewById(R.id.navigationBar)!!).first { (it as? TextView)?.text == "Документы" })
        device.screenshot("documents-tab")
        listOf("Push", "СМС", "Почта").forEach { title ->
            assertTrue(title, seen(device.waitFor { find(title) }))
        }
        // a channel switched on looks other than one that is off
        val off = ring(device.view(R.id.smsIcon)!!)
        assertEquals(off, ring(device.view(R.id.pushIcon)!!))
        device.tap("Push")
        // Waits until the push icon's ring no longer has the off colour.
        device.waitFor { ring(view(R.id.pushIcon)!!).takeIf { it != off } }
        device.screenshot("documents-tab-push-on")
    }

    @Test
    fun aFinePassedToTheBailiffsOpensTheBailiffScreenWithItsLabelledLines() {
        // The stub's fines file is read relative to the working directory and parsed with Gson;
        // the new fine is appended under the vehicle licence number that startWithTheCar types.
        val data: JsonObject = JsonParser.parseString(File("stubs/server/fines.json").readText()).asJsonObject
        data.getAsJsonObject("fines").getAsJsonArray("7700123456").add(JsonObject().apply {
            addProperty("uin", BAILIFF_FINE)
            addProperty("amount", "3000.00")
            addProperty("date", "2020-03-01")
            addProperty("offenceShortStatement", "Неоплаченный штраф ГИБДД")
            addProperty("licensePlate", "А123ВС77")
            addProperty("mainBillid", "18810177200000000088")
            addProperty("dataIpNumber", "12345/20/77001-ИП")
            addProperty("dataIpRiseDate", "2020-04-01T12:00:00+03:00")
            addProperty("dataIdDbtrFio", "Иванов Иван Иванович")
        })
        // The edited copy goes to the temporary folder and the stub is pointed at it, so the file
        // under stubs stays unchanged.
        stub.setFinesFile(folder.newFile("fines.json").apply { writeText(data.toString()) })
        startWithTheCar()
        device.tapId(R.id.menu_add)
        device.tap("Найти по номеру постановления")
        device.type(R.id.actInput, BAILIFF_FINE)
        device.tapId(R.id.btnFind)
        device.waitForScreen<FineDetailsActivity>()
        // Waits until the offence text is filled, so the screenshot and the checks see the loaded
        // fine.
        device.waitFor { view<TextView>(R.id.shortOffenceView)?.takeIf { it.text.isNotEmpty() } }
        device.screenshot("fine-passed-to-bailiffs")
        val status = device.view<TextView>(R.id.statusPassedToBailiffView)!!
        assertEquals("Передан приставам", status.text.toString())
        // Compares global rects: the row's top must not be above the app bar's bottom.
        assertTrue("the status row is under the app bar, not behind it", seenRect(status).top >= seenRect(device.view(R.id.appBarView)!!).bottom)

        device.tap(status)
        device.waitForScreen<BailiffInfoActivity>()
        device.screenshot("bailiff-info")
        val lines = device.texts()
        // The proceedings line joins the number with its start date shown as day, month and year,
        // converted from the ISO timestamp given in the fine.
        assertTrue(lines.toString(), lines.containsAll(listOf("Должник", "Иванов Иван Иванович", "Исполнительное производство",
            "12345/20/77001-ИП от 01.04.2020", BAILIFF_FINE)))
    }

    /**
     * Each test gets a new instance and so a new Device; it is declared here but is only used from
     * the test methods and helpers.
     */
    private val device = Device()

    private fun startWithTheCar(): MainActivity {
        device.launch()
        device.type(R.id.licensePlateView, "А123ВС77")
        device.type(R.id.vehicleLicense, "7700123456")
        device.tap("Проверить штрафы")
        return device.waitForScreen<MainActivity>().also { device.settle(1000) }
    }

    /** Shown on the window with some of its area: not cut away by its parents nor drawn with no size. */
    private fun seen(view: View): Boolean = view.isShown && seenRect(view).let { !it.isEmpty }

    /** The colour of a channel icon's ring, around its picture. */
    private fun ring(icon: View): Int =
        Bitmap.createBitmap(icon.width, icon.height, Bitmap.Config.ARGB_8888).also { icon.draw(Canvas(it)) }.getPixel(icon.width / 2, icon.height / 8)

    /**
     * all returns the view and, depth first, every shown descendant; a view that is not shown cuts
     * off its whole subtree.
     */
    private fun all(view: View): List<View> =
        if (!view.isShown) emptyList() else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * When getGlobalVisibleRect reports no visible part, the rect is emptied, so seen counts the
     * view as unseen.
     */
    private fun seenRect(view: View) = Rect().also { if (!view.getGlobalVisibleRect(it)) it.setEmpty() }

    /**
     * shown works like all, but it also drops views with zero width or height, and their children
     * with them.
     */
    private fun shown(view: View): List<View> =
        if (!view.isShown || view.width == 0 || view.height == 0) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())

    private companion object {
        // The fine number is added to the stub's data, typed into the search and expected again on
        // the bailiff screen.
        const val BAILIFF_FINE = "32210177200000000099"
    }
}
