/*
 * Runs payment and photo scenarios end to end through Device, Robolectric and BankApiStub on port
 * 8080, with payments approved at the start of every test. startWithTheCar onboards the car, and
 * findFine opens a fine's details by its resolution number. payFoundFine adds fillPayerAndCard,
 * which fills the payer screen when it appears and then the card fields, and waits for the success
 * result unless result is false. With result false, confirmation tests take over at the code, 3-D
 * Secure or held-sum screen, whose switches must be set before the payment starts. browse, post
 * and fields act as the browser for 3-D Secure over plain HTTP, paidBy reads back what the stub
 * stored for a payment, and withPhotos points the stub at an edited fines file with a photo beside
 * it.
 */
package ru.tinkoff.mcp.payment.pay

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.Device
import ru.talrifen.cards.PostRecordingWebView
import ru.talrifen.cards.R
import ru.tinkoff.core.ui.widget.threeds.ThreeDsView
import ru.tinkoff.editcard.EditCard
import ru.tinkoff.mcp.confirmation.code.CodeConfirmationActivity
import ru.tinkoff.mcp.confirmation.loop.LoopConfirmationActivity
import ru.tinkoff.mcp.confirmation.threeds.ThreeDSConfirmationActivity
import ru.tinkoff.mcp.fine.details.FineDetailsActivity
import ru.tinkoff.mcp.fine.details.photo.PhotoActivity
import ru.tinkoff.mcp.fine.details.photo.licenseplate.InsufficientLicensePlateActivity
import ru.tinkoff.mcp.payment.FioPayActivity
import ru.tinkoff.mcp.receipt.enteremail.EnterEmailActivity
import ru.tinkoff.mcp.receipt.result.PaymentResultActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import stubs.server.BankApiStub
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.file.Files

/** Paying (twice in a session, the payer changed from the pay screen, after an SMS code's countdown, several fines at once), a paid fine's receipt and a fine's photos, from the launcher. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PayingAndPhotosFromLauncherTest {

    @get:Rule
    val appProcess = AppProcessRule()

    /**
     * Created in startBank and stopped in stopBank around every test.
     */
    private lateinit var bank: BankApiStub

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
        // Payments are approved from the start; the confirmation tests add their own switches on
        // top before paying.
        bank.setPaymentsSucceed(true)
    }

    @After
    fun stopBank() = bank.stop()

    @Test(timeout = 180000)
    fun twoFinesArePaidOneAfterTheOtherWithDifferentCards() {
        val device = startWithTheCar()
        // The lambda runs on the pay screen before the card is typed; here it changes the payer.
        device.payFoundFine(SPEEDING, "4111111111111111") {
            // the payer changed from the pay screen: "Сохранить" returns to this same pay screen, with the new name
            val payScreen = device.top
            device.tap("Петров Пётр Петрович").waitForScreen<FioPayActivity>()
            device.type("Фамилия", "Сидоров").tap("Сохранить")
            device.waitFor { device.find("Сидоров Пётр Петрович") }
            assertSame(payScreen, device.top)
        }
        // The result shows the paying card's last four digits.
        assertTrue(device.texts().toString(), "•• 1111" in device.texts())
        // paidBy reads the name the stub stored with this payment, which shows that the changed
        // surname went with it.
        assertEquals("Сидоров Пётр Петрович", paidBy(SPEEDING))
        // "Продолжить" left the payer screen off the back stack
        while (device.top !is MainActivity) assertFalse(device.back().top is FioPayActivity)

        // A second payment in the same session, with another card typed over the one left from the
        // first.
        device.payFoundFine(STOP_LINE, "5555555555554444") { number ->
            assertEquals("4111111111111111", number.text.toString()) // the card typed last time, to be typed over
            assertTrue(number.isEnabled)
            // The pay screen names the fine being paid by its short offence.
            assertEquals("Проезд стоп-линии", device.view<TextView>(R.id.shortOffence)!!.text.toString())
        }
        // The result now shows the second card's last four digits.
        assertTrue(device.texts().toString(), "•• 4444" in device.texts())
    }

    @Test(timeout = 240000)
    fun aPaidFinesReceiptIsSentByEmailFromTheResultAndItsDetailsAndSavedAsPdf() {
        val device = startWithTheCar()
        device.payFoundFine(SPEEDING, "4111111111111111")
        // From the payment result, the receipt is sent by email first.
        device.tap("Отправить на почту").waitForScreen<EnterEmailActivity>()
        device.type(R.id.emailView, "petrov@example.com")
        // tapId returns the Device, so the wait chains onto it.
        device.tapId(R.id.btnGetReceipt).waitFor { device.find("Квитанция отправлена") }
        device.tapId(R.id.paymentResultCloseButton)
        // Backs out to the fine's details to ask for the receipt again from there.
        while (device.top !is FineDetailsActivity) device.back()

        device.tap("Получить квитанцию").tap("Отправить на почту").waitForScreen<EnterEmailActivity>()
        device.tapId(R.id.btnGetReceipt).waitFor { device.find("Квитанция отправлена") } // the address typed before
        // The stub recorded both sends, each with the same "to" address.
        assertEquals(listOf("petrov@example.com", "petrov@example.com"), bank.sentReceipts.map { it["to"].asString })
        // Viewing the receipt first asks for the storage permission.
        device.tap("Получить квитанцию").tap("Посмотреть")
        val details = device.top
        // The Robolectric shadow keeps the last permission request; it must ask for exactly one
        // permission.
        val asked = shadowOf(details).lastRequestedPermission.requestedPermissions.single()
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked)
        // a device asks the user only for a permission that the app's manifest names, else it answers "denied"
        assertTrue(asked in details.packageManager.getPackageInfo(details.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty())
        // Robolectric does not answer the request itself, so the test grants the permission and
        // delivers a granted result to the activity by hand.
        shadowOf(details.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        details.onRequestPermissionsResult(0, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        device.waitFor { device.find("Квитанция сохранена") }
        // The receipt is saved in the public Documents directory, under Штрафы, named after the
        // fine's number.
        val pdf = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Штрафы/Штраф $SPEEDING.pdf")
        // Reading as ISO-8859-1 decodes any byte, so the binary file can be read as text; a PDF
        // file starts with %PDF.
        assertTrue(pdf.readText(Charsets.ISO_8859_1).startsWith("%PDF"))
    }

    @Test(timeout = 180000)
    fun aCardNumberFailingItsCheckDigitMarksTheCardFieldsOnPay() {
        val device = startWithTheCar()
        device.findFine(SPEEDING)
        device.tapId(R.id.payPenaltyView)
        // The number fails its Luhn check digit. With valid = false, the wait for the pay button's
        // text to change is skipped, and pay is tapped at once.
        device.fillPayerAndCard("4111111111111112", valid = false)
        // The root view of the card fragment is the frame whose tint is checked.
        val frame = device.waitForScreen<FullPayActivity>().cardFragment.requireView()
        val red = RuntimeEnvironment.getApplication().getColor(R.color.red_1)
        // Waits until the frame's background tint is the app's red_1.
        device.waitFor { frame.takeIf { it.backgroundTintList?.defaultColor == red } }
        assertNotNull("the card fields have a frame to colour", frame.background)
    }

    @Test(timeout = 180000)
    fun afterTheSmsCodeCountdownANewCodeIsAskedAndTheTypedCodePays() {
        // Set before paying, so this payment asks for an SMS code.
        bank.setRequireSmsCode(true)
        val device = startWithTheCar()
        // With result = false, payFoundFine returns after the pay tap, leaving the confirmation to
        // this test.
        device.payFoundFine(SPEEDING, "4111111111111111", result = false)
        device.waitForScreen<CodeConfirmationActivity>()
        val resend = device.top.findViewById<TextView>(R.id.resendCodeBtn)!!
        // Polls against real time for up to 90 seconds, settling on each turn, until the countdown
        // runs out and the resend button shows.
        val deadline = System.currentTimeMillis() + 90_000
        while (!resend.isShown && System.currentTimeMillis() < deadline) device.settle(100)
        assertTrue("the resend button shows once the countdown runs out", resend.isShown)
        device.tap("Отправить код ещё раз")
        // After a resend, a new countdown is shown.
        device.waitFor { device.view<TextView>(R.id.resendCodeCountdown)?.takeIf { it.isShown } }
        // Nothing is tapped after the code is typed; typing it is enough to reach the result.
        device.type(R.id.codeInput, "1234")
        device.waitForScreen<PaymentResultActivity>()
        assertTrue(device.waitFor { device.texts().takeIf { "Оплата прошла успешно" in it } }.isNotEmpty())
    }

    @Test(timeout = 180000)
    @Config(shadows = [PostRecordingWebView::class])
    fun aPaymentAsking3DSecureIsConfirmedByTheAnswerOfTheBanksPage() {
        // Set before paying, so this payment asks for 3-D Secure.
        bank.setRequire3ds(true)
        val device = startWithTheCar()
        device.payFoundFine(SPEEDING, "4111111111111111", result = false)
        device.waitForScreen<ThreeDSConfirmationActivity>()
        device.browse(device.waitFor { device.view<ThreeDsView>(R.id.threeDsView) })
        device.waitForScreen<PaymentResultActivity>()
        device.waitFor { device.texts().takeIf { "Оплата прошла успешно" in it } }
    }

    @Test(timeout = 180000)
    fun aPaymentAskingTheSumHeldOnTheCardIsConfirmedByTypingIt() {
        // Set before paying, so this payment asks for the sum held on the card.
        bank.setRequireHeldSum(true)
        val device = startWithTheCar()
        device.payFoundFine(SPEEDING, "4111111111111111", result = false)
        device.waitForScreen<LoopConfirmationActivity>()
        // The stub's heldSum is the amount typed into the field.
        device.type("Сумма, заблокированная на карте", bank.heldSum)
        device.tap("Подтвердить")
        device.waitForScreen<PaymentResultActivity>()
        device.waitFor { device.texts().takeIf { "Оплата прошла успешно" in it } }
        // Closing the result returns to FullPayActivity.
        device.tap("Закрыть")
        device.waitForScreen<FullPayActivity>() // the confirmed sum's screen has closed
    }

    @Test(timeout = 180000)
    fun aFinesPhotoPreviewsShowAndTheViewerDrawsTheTappedOne() {
        // The car's first fine gets one photo, which withPhotos writes as a 640x480 JPEG.
        withPhotos { car -> car[0].asJsonObject.add("photos", JsonArray().apply { add("speeding.jpg") }) }
        val device = startWithTheCar()
        device.findFine(SPEEDING)
        // Previews count only once the list is shown and has at least one child.
        val previews = device.waitFor { device.view<RecyclerView>(R.id.recyclerView)?.takeIf { it.isShown && it.childCount > 0 } }
        val preview = previews.getChildAt(0)
        // A zero-height preview would be laid out but invisible, so its height is checked before
        // the tap.
        assertTrue("the preview has a height", preview.height > 0)
        device.tap(preview)
        device.waitForScreen<PhotoActivity>()
        val photo = device.waitFor { device.view<SubsamplingScaleImageView>(R.id.photo) }
        // the viewer has read the photo's file at its own size; drawn on screen, it loads the photo and is ready
        device.waitFor { photo.takeIf { it.sWidth > 0 } }
        // sWidth and sHeight are the source image's size, the 640x480 that withPhotos wrote, not
        // the view's size.
        assertEquals(640 to 480, photo.sWidth to photo.sHeight)
        // A screenshot is taken on each try until the view reports isReady, so the last one shows
        // the drawn photo.
        device.waitFor { photo.takeIf { device.screenshot("photo-viewer"); it.isReady } }
        device.tapId(R.id.closeBtn)
        device.waitForScreen<FineDetailsActivity>() // the viewer has closed
    }

    @Test(timeout = 180000)
    fun theFullPlateIsEnteredWhereTheAppAsksAndThePhotosComeForIt() {
        // a fine of a car the app does not keep: the traffic police send its photos only for its full plate
        withPhotos(OTHER_CAR) { car -> car[0].asJsonObject.apply { addProperty("licensePlate", "В456ОР77"); add("gibddPhotos", JsonArray().apply { add("speeding.jpg") }) } }
        val device = startWithTheCar()
        device.findFine(BELT)
        // Asking for the photos leads to the plate prompt, where the full plate is typed.
        device.tapId(R.id.checkPhotoView)
        device.waitForScreen<InsufficientLicensePlateActivity>()
        // This matches the licensePlate that withPhotos set on OTHER_CAR's fine.
        device.type(R.id.licensePlateView, "В456ОР77")
        device.tapId(R.id.btnReady)
        device.waitForScreen<PhotoActivity>()
        device.waitFor { device.view<SubsamplingScaleImageView>(R.id.photo) }
    }

    /**
     * The browser behind [page]: what the view posted goes to the bank's page, whose form goes on (as its script
     * submits it) to the return page; when that has loaded, the view's script reads the page's PaRes and cres fields into
     * its ThreeDsResult interface.
     */
    private fun Device.browse(page: ThreeDsView) {
        // Waits until the view has posted, then takes the destination URL and the raw request
        // body.
        val (issuer, request) = waitFor { Shadow.extract<PostRecordingWebView>(page).posted }
        // The bank page answers with a form.
        val form = post(issuer, String(request))
        // The return URL is the form's action attribute.
        val returnUrl = Regex("action=\"([^\"]*)\"").find(form)!!.groupValues[1]
        // The form's fields are sent URL-encoded, as a browser does when the page's script submits
        // the form.
        val answer = post(returnUrl, fields(form).entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") })
        // Tells the view's client that the return page has finished, after which the view must
        // have loaded a javascript: URL to read the result.
        shadowOf(page).webViewClient.onPageFinished(page, returnUrl)
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith("javascript:"))
        // The ThreeDsResult interface is called by reflection, as the page's script would call it,
        // with the PaRes and cres fields of the return page's answer; isAccessible allows a
        // non-public onResult.
        val result = shadowOf(page).getJavascriptInterface("ThreeDsResult")
        result.javaClass.getDeclaredMethod("onResult", String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(result, fields(answer)["PaRes"], fields(answer)["cres"])
        // Lets the app handle the result before the test waits for the result screen.
        settle()
    }

    /**
     * Maps each input's name to its value, where name comes before value, unescaping &quot; and
     * then &amp;; attributes in another order are not matched.
     */
    private fun fields(page: String) = Regex("name=\"([^\"]*)\" value=\"([^\"]*)\"").findAll(page)
        .associate { it.groupValues[1] to it.groupValues[2].replace("&quot;", "\"").replace("&amp;", "&") }

    /**
     * A plain form POST whose reply body is read with the platform charset; an error status of 400
     * or above makes inputStream throw, which fails the test.
     */
    private fun post(url: String, form: String): String = (URL(url).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        outputStream.use { it.write(form.toByteArray()) }
        inputStream.use { String(it.readBytes()) }
    }

    /** The payer's name the bank stand-in keeps for the fine's payment: the bill's paymentId, then that payment's receipt. */
    private fun paidBy(uin: String): String {
        // Each call reads the payload of a JSON reply from the stub's v1 API.
        fun get(call: String) = JsonParser.parseString(URL(bank.baseUrl + "v1/" + call).readText()).asJsonObject["payload"]
        // The first bill for the UIN holds paidFields, and the field with id paymentId gives the
        // payment's id.
        val paid = get("bills_to_pay?fieldtype=5&fielddocument=$uin").asJsonArray[0].asJsonObject["paidFields"].asJsonArray
        val paymentId = paid.map { it.asJsonObject }.first { it["id"].asString == "paymentId" }["value"].asString
        // In that payment's receipt, the field with code fio holds the payer's name.
        return get("payment_receipt?paymentId=$paymentId").asJsonObject["fields"].asJsonArray.map { it.asJsonObject }
            .first { it["code"].asString == "fio" }["value"].asString
    }

    /** The stand-in's fines file with a photo file beside it (a 640x480 JPEG), changed by [change] for the car. */
    private fun withPhotos(document: String = "7700123456", change: (JsonArray) -> Unit) {
        // A new temporary directory on each call, holding the fines file and its photo.
        val dir = Files.createTempDirectory("fines").toFile()
        val data = JsonParser.parseString(File("stubs/server/fines.json").readText()).asJsonObject
        // [change] gets the fines array for [document], so its edits are in data before the file
        // is written.
        change(data.getAsJsonObject("fines").getAsJsonArray(document))
        File(dir, "fines.json").writeText(data.toString())
        File(dir, "photos").mkdir()
        // Its 640x480 size is what the viewer test checks as the source size.
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        File(dir, "photos/speeding.jpg").outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Called after the file and photo are written, so the stub is given complete files.
        bank.setFinesFile(File(dir, "fines.json"))
    }

    private fun startWithTheCar(): Device {
        val device = Device().launch()
        device.type(R.id.licensePlateView, "А123ВС77")
        device.type(R.id.vehicleLicense, "7700123456")
        device.tap("Проверить штрафы")
        device.waitForScreen<MainActivity>()
        // settle returns the Device, so the caller gets it once the main screen has settled.
        return device.settle(1000)
    }

    /** Fines tab: "add", find by the resolution number, the fine's details. */
    private fun Device.findFine(uin: String) {
        // Opens the fines tab's add menu, searches by resolution number and ends on the fine's
        // details.
        tapId(R.id.menu_add)
        tap("Найти по номеру постановления")
        type(R.id.actInput, uin)
        tapId(R.id.btnFind)
        waitForScreen<FineDetailsActivity>()
    }

    /**
     * [onPayScreen] receives the card number field before it is filled; result false skips the
     * wait for success.
     */
    private fun Device.payFoundFine(uin: String, card: String, result: Boolean = true, onPayScreen: (EditText) -> Unit = {}) {
        findFine(uin)
        tapId(R.id.payPenaltyView)
        fillPayerAndCard(card, onPayScreen)
        if (result) {
            waitForScreen<PaymentResultActivity>()
            waitFor { texts().takeIf { "Оплата прошла успешно" in it } }
        }
    }

    /**
     * The payer screen may or may not come first, so the first wait accepts either screen; valid
     * false skips waiting for the pay button's text to change.
     */
    private fun Device.fillPayerAndCard(card: String, onPayScreen: (EditText) -> Unit = {}, valid: Boolean = true) {
        waitFor { top as? FioPayActivity ?: top as? FullPayActivity }
        if (top is FioPayActivity) {
            // the payer's name typed under the fields' labels
            type("Фамилия", "Петров")
            type("Имя", "Пётр")
            type("Отчество", "Петрович")
            screenshot("payer")
            tapId(R.id.btnContinue)
        }
        waitForScreen<FullPayActivity>()
        settle(1000)
        val fields = view<EditCard>(R.id.editCardView)!!
        // Called before typing, so the field is seen as an earlier payment left it.
        onPayScreen(fields.cardNumberEditText)
        for ((field, text) in listOf(fields.cardNumberEditText to card, fields.dateEditText to "12/30", fields.cvcEditText to "123")) {
            field.requestFocus()
            field.setText(text)
            settle()
        }
        // Waits until the pay button's text is no longer plain "Оплатить".
        if (valid) waitFor { view<TextView>(R.id.btnPay)?.takeIf { it.text.toString() != "Оплатить" } }
        tapId(R.id.btnPay)
    }

    private companion object {
        /**
         * Resolution numbers used with findFine and paidBy; OTHER_CAR is the document key whose
         * fines withPhotos edits for the plate test.
         */
        const val SPEEDING = "18810177200000000011"
        const val STOP_LINE = "18810177200000000022"
        const val BELT = "18810050190000000044"
        const val OTHER_CAR = "9900111222"
    }
}
