/*
 * Drives the app end to end with Robolectric, native graphics and BankApiStub on port 8080 to
 * check what a fine tapped on the fines tab shows and where its buttons lead. Before each test, a
 * copy of the server's fines JSON is written to a temporary folder with a photo added to the car's
 * first fine, and the stub is pointed at that copy. Tests then change the parsed JSON in data and
 * write it back to the same file before the app is launched. withCar onboards the car,
 * stopLineFine prepares and opens the car's second fine, pay walks the card payment back to the
 * details, and details waits for the details screen to show a given text.
 */
package ru.tinkoff.mcp.fine.details

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.Device
import ru.talrifen.cards.R
import ru.tinkoff.editcard.EditCard
import ru.tinkoff.mcp.fine.details.map.ViolationLocationMapActivity
import ru.tinkoff.mcp.fine.details.offence.OffenceDetailsActivity
import ru.tinkoff.mcp.fine.details.paymentfailed.PaymentFailedDetailsActivity
import ru.tinkoff.mcp.payment.FioPayActivity
import ru.tinkoff.mcp.payment.pay.FullPayActivity
import ru.tinkoff.mcp.questions.QuestionsActivity
import ru.tinkoff.mcp.questions.details.QuestionDetailsActivity
import ru.tinkoff.mcp.receipt.result.PaymentResultActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import stubs.server.BankApiStub
import java.io.File
import java.time.LocalDate
import java.time.ZoneId

/**
 * A fine tapped on the fines tab: its details with all it holds, its map and own photos, paid or marked paid there;
 * its offence in full, why its payment failed and its questions with their answers.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FineDetailsFromLauncherTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Started in startBank and stopped in stopBank around every test.
     */
    private lateinit var bank: BankApiStub
    /**
     * The parsed fines file; tests edit it and must write it back to fines for the edit to reach
     * the file the stub was given.
     */
    private lateinit var data: JsonObject
    /**
     * The temporary fines file the stub is pointed at; it is rewritten whenever data changes.
     */
    private lateinit var fines: File
    /**
     * JUnit creates a new test instance for each test method, so each test drives its own Device.
     */
    private val d = Device()

    @Before
    fun startBank() {
        // the stand-in's fines, the car's speeding fine with a photo
        data = JsonParser.parseString(File("stubs/server/fines.json").readText()).asJsonObject
        // Gives the car's first fine a photos list naming speeding.jpg; the image itself is
        // written under photos in the same temporary folder below.
        data.getAsJsonObject("fines").getAsJsonArray("7700123456")[0].asJsonObject.add("photos", JsonArray().apply { add("speeding.jpg") })
        fines = folder.newFile("fines.json").apply { writeText(data.toString()) }
        folder.newFolder("photos")
        File(folder.root, "photos/speeding.jpg").outputStream().use {
            // A 64x48 solid red bitmap saved as a JPEG at quality 90; the tests check only that
            // photo previews appear, not their pixels.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // Started only after the fines file and photo exist, then pointed at the temporary fines
        // file.
        bank = BankApiStub(8080).start()
        bank.setFinesFile(fines)
    }

    @After
    fun stopBank() = bank.stop()

    /**
     * The timeout is twice that of the other tests, because this test adds a licence, pays one
     * fine and marks another as paid.
     */
    @Test(timeout = 360000)
    fun eachTappedFineShowsAllItHoldsItsMapAndOwnPhotosAndShowsPaidAtOnce() {
        // the licence's fine with its discount for 14 days more: paying it takes a fresh copy from the server
        data.getAsJsonObject("fines").getAsJsonArray("99АА123456")[0].asJsonObject
            .apply { val today = LocalDate.now(ZoneId.of("Europe/Moscow")); addProperty("date", "${today.minusDays(6)}"); addProperty("validUntil", "${today.plusDays(14)}") }
        // Written before withCar launches the app. The fine's date is six days back and validUntil
        // is 14 days ahead, in the Moscow zone, so "Осталось 14 дней" holds whatever day the test
        // runs.
        fines.writeText(data.toString())
        withCar()
        d.tapId(R.id.action_nav_docs)
        // Waits for the "Водители" label, takes its parent row and taps that row's add button; the
        // licence number and the driver's name are then typed into the form that opens.
        d.tap(d.waitFor { find("Водители")?.parent as? ViewGroup }.findViewById<View>(R.id.addDocumentText)!!)
        d.type(R.id.seriesNumber, "99АА123456")
        d.type(R.id.lastNameView, "Петров")
        d.type(R.id.firstNameView, "Пётр")
        d.type(R.id.patronymicView, "Петрович")
        d.tap("Сохранить")
        d.waitForScreen<MainActivity>()
        d.tapId(R.id.action_nav_fines)

        // the licence's page shows: its fine, paid from its details
        d.tap("Штраф по статье 12.15.4")
        // details replaces no-break and narrow no-break spaces with plain ones, so the expected
        // texts below can use plain spaces.
        val licence = details("Москва, Тверская улица, 7")
        // The texts are passed as the failure message, so a missing value prints everything the
        // screen showed.
        assertTrue(licence.toString(), licence.containsAll(listOf("2000 ₽", "1000 ₽", "Штраф по статье 12.15.4", "В456ОР77", "99АА123456", "Петров Пётр Петрович", "Осталось 14 дней")))
        d.waitFor { texts().takeIf { "ГИБДД не прислала фото" in it } }
        // The block yields true only when no mapContainer view is found, so the wait ends only
        // without a map.
        d.waitFor { true.takeIf { view<View>(R.id.mapContainer) == null } } // no map without coordinates
        pay()
        // The wait ends when some text starts with "Оплачен ", that is, once the details show the
        // paid state.
        val paid = d.waitFor { texts().takeIf { texts -> texts.any { it.startsWith("Оплачен ") } } }
        // Once paid, the pay text is gone and no overdue mark shows.
        assertTrue(paid.toString(), "Оплатить" !in paid && paid.none { it.startsWith("Просрочен") })
        while (d.top !is MainActivity) d.back() // the details, then the offer to rate the app

        // The car's plate is tapped as the tab shows it, with spaces, which opens the car's page.
        d.tap("А 123 ВС 77")
        d.tap("Превышение скорости")
        val car = details("Москва, Ленинградский проспект, 37")
        // The car's fine is still unpaid, so "Оплатить" shows beside its amounts, plate and
        // certificate.
        assertTrue(car.toString(), car.containsAll(listOf("500 ₽", "250 ₽", "А123ВС77", "7700123456", "Оплатить")))
        // The photo previews list must be shown with at least one child, coming from the photo
        // added in startBank.
        d.waitFor { view<RecyclerView>(R.id.recyclerView)?.takeIf { it.isShown && it.childCount > 0 } }
        // The map counts only once it has children and a height, so the screenshot and the tap hit
        // a laid-out map.
        val map = d.waitFor { view<ViewGroup>(R.id.mapView)?.takeIf { it.childCount > 0 && it.height > 0 } }
        d.screenshot("fine-details")
        // Tapping the map opens the violation's map screen; back returns to the details.
        d.tap(map)
        d.waitForScreen<ViolationLocationMapActivity>()
        d.back()
        // After marking, the button reads "Отметить неоплаченным", a "Отмечен оплаченным" text
        // appears and the pay button is gone.
        d.tap("Отметить оплаченным")
        val marked = d.waitFor { texts().takeIf { "Отметить неоплаченным" in it } }
        assertTrue(marked.toString(), marked.any { it.startsWith("Отмечен оплаченным") } && "Оплатить" !in marked)
    }

    @Test(timeout = 180000)
    fun aCutOffenceOpensInFull() {
        // stopLineFine launches the app and opens this fine's details, so each of the three tests
        // below starts on the same screen.
        stopLineFine()
        // On the details screen, tapping the full offence text opens it on its own screen.
        d.tap(STOP_LINE)
        d.waitForScreen<OffenceDetailsActivity>()
        d.waitFor { texts().takeIf { STOP_LINE in it } }
        d.screenshot("offence-details")
    }

    @Test(timeout = 180000)
    fun aFailedPaymentTellsWhy() {
        stopLineFine()
        // This row belongs to the PF status that stopLineFine gives the fine.
        d.tap("Платёж не прошёл")
        d.waitForScreen<PaymentFailedDetailsActivity>()
        d.waitFor { texts().takeIf { texts -> texts.any { it.startsWith("Банк не смог перевести деньги за штраф") } } }
        d.screenshot("payment-failed-details")
    }

    @Test(timeout = 180000)
    fun theFinesQuestionsOpenWithTheirAnswers() {
        stopLineFine()
        d.tap("Вопросы и ответы")
        d.waitForScreen<QuestionsActivity>()
        // Waits for at least two texts, then expects the screen's texts to be exactly the two
        // questions, in this order.
        val questions = d.waitFor { texts().takeIf { it.size >= 2 } }
        assertEquals(listOf("Откуда берутся штрафы?", "Что делать, если платёж не прошёл?"), questions)
        d.screenshot("fine-questions")
        d.tap("Что делать, если платёж не прошёл?")
        d.waitForScreen<QuestionDetailsActivity>()
        // The answer is loaded into a WebView; the Robolectric shadow keeps the data of the last
        // loadDataWithBaseURL call, and the wait repeats until it is non-null.
        val answer = d.waitFor { d.view<WebView>(R.id.questionContent)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data } }
        assertEquals("Деньги вернутся на карту. Оплатите штраф ещё раз.", answer)
    }

    /** Onboarding with the car, on to the fines tab. */
    private fun withCar() {
        // Each call starts the app afresh; the plate and certificate number typed here are the
        // ones the stub's fines are keyed by.
        d.launch()
        d.type(R.id.licensePlateView, "А123ВС77")
        d.type(R.id.vehicleLicense, "7700123456")
        d.tap("Проверить штрафы")
        d.waitForScreen<MainActivity>()
    }

    /** The car's stop-line fine, its offence in full and its payment failed, tapped on the fines tab: its details. */
    private fun stopLineFine() {
        // The car's second fine loses its short statement and gets the long STOP_LINE text, so the
        // list and details show that text in full; status PF marks its failed payment.
        data.getAsJsonObject("fines").getAsJsonArray("7700123456")[1].asJsonObject
            .apply { remove("offenceShortStatement"); addProperty("offenceStatement", STOP_LINE); addProperty("status", "PF") }
        // Written before withCar launches the app, so the first fines load already has these
        // changes.
        fines.writeText(data.toString())
        withCar()
        d.tap(STOP_LINE)
        // Ends on the details screen with the long text shown.
        details(STOP_LINE)
    }

    /** Pays the fine on the screen by card; back on its details from the result. */
    private fun pay() {
        // Payments succeed from here on, for this pay flow.
        bank.setPaymentsSucceed(true)
        d.tapId(R.id.payPenaltyView)
        d.waitForScreen<FioPayActivity>()
        d.tapId(R.id.btnContinue)
        d.waitForScreen<FullPayActivity>()
        // Lets the pay screen settle before its card fields are used.
        d.settle(1000)
        val card = d.view<EditCard>(R.id.editCardView)!!
        // Each field is focused, set and settled in turn (number, expiry, CVC), so the screen
        // handles one field before the next one is filled.
        for ((field, text) in listOf(card.cardNumberEditText to "4111111111111111", card.dateEditText to "12/30", card.cvcEditText to "123")) {
            field.requestFocus()
            field.setText(text)
            d.settle()
        }
        // Pay is tapped only after "Без комиссии" shows.
        d.waitFor { texts().takeIf { "Без комиссии" in it } }
        d.tapId(R.id.btnPay)
        d.waitForScreen<PaymentResultActivity>()
        d.tapId(R.id.paymentResultCloseButton)
        // Backs out through any screens left between the closed result and the details.
        while (d.top !is FineDetailsActivity) d.back()
    }

    /** The details screen's texts once it shows [text]. */
    private fun details(text: String): List<String> {
        d.waitForScreen<FineDetailsActivity>()
        // No-break (U+00A0) and narrow no-break (U+202F) spaces become plain spaces; the list is
        // returned only once it contains [text].
        return d.waitFor { texts().map { it.replace('\u00A0', ' ').replace('\u202F', ' ') }.takeIf { text in it } }
    }

    private companion object {
        /**
         * The fine's full offence statement; stopLineFine sets it on the car's second fine, and
         * the tests use it to find that fine in the list, on its details and on the offence
         * screen.
         */
        const val STOP_LINE = "Невыполнение требования Правил дорожного движения об остановке перед стоп-линией, обозначенной " +
                "дорожными знаками или разметкой проезжей части дороги, при запрещающем сигнале светофора или запрещающем жесте регулировщика"
    }
}
