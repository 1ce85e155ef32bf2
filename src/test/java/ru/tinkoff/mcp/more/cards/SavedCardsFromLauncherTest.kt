/*
 * Drives the app end to end under Robolectric against a local bank stub on port 8080, using the
 * Device helper, which taps by visible text or id, types and waits. start() must run before the
 * app launches. It starts the stub, gives it a rewritten fines config that holds one more banner,
 * and writes banner pictures into the temporary folder; stop() shuts the stub after each test. The
 * test signs in by SMS using the code the stub recorded. It then checks the card list both on
 * screen and in the cards the stub stores for that phone.
 */
package ru.tinkoff.mcp.more.cards

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import ru.tinkoff.mcp.confirmation.code.CodeConfirmationActivity
import ru.tinkoff.mcp.more.cards.add_new.AddNewCardActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.widget.SwipeView
import stubs.server.BankApiStub
import java.io.File

/** Saved cards from the MORE tab (its rows below three banners): a signed-in user adds two cards from the list's «Новая карта» row (a malformed one refused), sees both in the list and deletes one with the row's swipe. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SavedCardsFromLauncherTest {

    @get:Rule
    val appProcess = AppProcessRule()

    /**
     * Fresh for each test and deleted afterwards; it holds the rewritten fines.json and the photos
     * folder.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val stub = BankApiStub(8080)

    @Before
    fun start() {
        stub.start()
        val data = JsonParser.parseString(File("stubs/server/fines.json").readText()).asJsonObject
        val banners = data.getAsJsonObject("bannersConfigUrl").getAsJsonObject("result").getAsJsonObject("payload").getAsJsonArray("android")
        // A deep copy of the first Android banner is appended, so the list gets one item more than
        // the file has; the test later waits for exactly three.
        banners.add(banners[0].deepCopy())
        // The stub serves this copy, not the checked-in file.
        stub.setFinesFile(folder.newFile("fines.json").apply { writeText(data.toString()) })
        // The same 320×100 light-gray picture is written as each of the three PNGs; PNG ignores
        // the quality argument of 100.
        val image = Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.LTGRAY) }
        folder.newFolder("photos").let { photos ->
            listOf("banner-insurance-mdpi", "banner-insurance-xhdpi", "banner-taxes-xhdpi")
                .forEach { name -> File(photos, "$name.png").outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        }
    }

    @After
    fun stop() { stub.stop() }

    @Test(timeout = 180000)
    fun twoCardsAddedFromTheNewCardRowAMalformedOneRefusedAndOneDeletedBySwipe() {
        val device = Device().launch()
        device.tap("Вход").tap("По СМС").type(R.id.phoneInput, "9035551234").tapId(R.id.continueBtn)
        device.waitForScreen<CodeConfirmationActivity>()
        // single() fails unless exactly one code was sent, and its phone key is what the stub
        // files the cards under.
        val (phone, code) = stub.sentCodes.entries.single()
        device.type(R.id.codeInput, code)
        device.waitForScreen<MainActivity>()

        device.tap("Ещё")
        // the banners with their pictures push the rows down: the list scrolls to them
        device.waitFor { view<RecyclerView>(R.id.bannerRecycler)?.takeIf { list -> list.adapter!!.itemCount == 3 &&
            (0 until list.childCount).all { list.getChildAt(it)!!.findViewById<ImageView>(R.id.bannerIcon)!!.drawable != null } } }
        device.settle().screenshot("more-tab-three-banners")
        device.tap("Мои карты")
        device.waitForScreen<CardListActivity>()
        device.tap("Новая карта")
        device.waitForScreen<AddNewCardActivity>()
        // This number differs from the accepted one only in its last digit, which breaks the Luhn
        // check digit. The next two lines prove it was refused: the add screen stays on top and
        // the stub holds no card.
        addCard(device, "4111111111111112")
        assertEquals(AddNewCardActivity::class.java, device.top.javaClass)
        assertTrue(stub.getCards(phone).isEmpty())
        addCard(device, "4111111111111111")
        device.waitForScreen<CardListActivity>()
        // the one saved card shows above the «Новая карта» row
        device.waitFor { find("visa") }
        device.screenshot("one-saved-card")
        assertEquals(1, device.texts().count { it == "Новая карта" })
        device.tap("Новая карта")
        device.waitForScreen<AddNewCardActivity>()
        addCard(device, "5555555555554444")
        device.waitForScreen<CardListActivity>()
        // The stub keeps masked numbers, the first six and last four digits, in the order they
        // were added.
        assertEquals(listOf("411111******1111", "555555******4444"), stub.getCards(phone))
        // the rows name each card by its brand (CardViewHolder: the brand's name, else the masked number)
        device.waitFor { find("mastercard") }
        val visa = device.waitFor { find("visa") }

        // a swipe to the left brings the row's «Удалить» into view
        val row = generateSequence(visa.parent) { it.parent }.first { it is SwipeView } as SwipeView
        val delete = row.findViewById<View>(R.id.backLayout)!!
        // getGlobalVisibleRect stays false while no part of the delete layout is on screen.
        assertFalse(delete.getGlobalVisibleRect(Rect()))
        // A drag of 300 px to the left, starting on the visa text.
        device.touch(visa, -300f)
        assertTrue(delete.getGlobalVisibleRect(Rect()))
        // The first child of the delete layout is what gets tapped.
        device.tap((delete as ViewGroup).getChildAt(0))
        device.waitFor { find("Удалить карту visa?") }
        device.tap("Да")
        // waitFor ends on a non-null value, so Unit is returned only once no visa text can be
        // found.
        device.waitFor { if (find("visa") == null) Unit else null }
        assertEquals(listOf("555555******4444"), stub.getCards(phone))
        assertTrue("mastercard" in device.texts())
    }

    /**
     * Fields are found by their hint texts. Every card gets the same expiry and CVC, so only the
     * number decides whether it is accepted.
     */
    private fun addCard(device: Device, number: String) {
        device.type("Номер карты", number).type("ММ/ГГ", "12/30").type("CVC", "123")
        device.tapId(R.id.addNewCardBtn)
    }
}
