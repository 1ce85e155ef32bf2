/*
 * Finds a fine through the act search screen by a typed resolution number, by a QR code decoded
 * from a camera frame, or by a bare scanned number, and checks the details screen it opens. The
 * bank stub on port 8080 and the synced remote config back every test. Screens are built with
 * Robolectric from the intents the app starts. Scanner results are handed back to the search
 * screen through its shadow, as replies to its requests. A number the bank is still searching for
 * shows a dialog instead, whose neutral button subscribes to push and closes the search.
 */
package ru.tinkoff.mcp.payment.act

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BottomSheetDialog
import ru.talrifen.cards.FinesListScreenFragment
import ru.talrifen.cards.R
import ru.talrifen.cards.await
import ru.talrifen.cards.onIo
import ru.tinkoff.mcp.dialog.McpAlertDialog
import ru.tinkoff.mcp.domain.fine.actsearch.ScanData
import ru.tinkoff.mcp.fine.details.FineDetailsActivity
import ru.tinkoff.mcp.scan.qr.CaptureActivityHandler
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.ui.activity.Tab
import ru.tinkoff.mcp.widget.ActEditText
import stubs.server.BankApiStub

/** Job 4: a fine found by its resolution number typed on the act search, or by the QR code on the resolution. */
@RunWith(RobolectricTestRunner::class)
class FindFineByUinOrQrTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub
    private val context get() = RuntimeEnvironment.getApplication()
    private val started get() = shadowOf(context)

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
        onIo { AppUtils.appComponent().syncConfigUseCase().sync().blockingAwait() }
    }

    @After
    fun stopBank() = bank.stop()

    @Test
    fun uinTypedOnTheActSearchOpenedFromTheFinesTabOpensTheFoundFine() {
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(context, Tab.FINES)).setup().get()
        // await retries until the fines tab's fragment is attached.
        val tab = await { main.supportFragmentManager.fragments.filterIsInstance<FinesListScreenFragment>().firstOrNull() }
        tab.requireView().findViewById<View>(R.id.menu_add)!!.performClick()
        val sheet = await { tab.childFragmentManager.findFragmentByTag("add") as BottomSheetDialog? }
        // Chooses the item at index 2 of the sheet; the next line requires that this started the
        // act search.
        sheet.listener!!.onItemSelected("add", 2)
        val search = Robolectric.buildActivity(AppActSearchActivity::class.java, startedOf(AppActSearchActivity::class.java)).setup().get()

        search.findViewById<ActEditText>(R.id.actInput)!!.editText.setText(SPEEDING)
        search.findViewById<View>(R.id.btnFind)!!.performClick()
        assertShowsSpeeding(startedOf(FineDetailsActivity::class.java))
    }

    @Test
    fun qrCodeOfAResolutionScannedFromTheActSearchOpensItsFine() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val search = Robolectric.buildActivity(AppActSearchActivity::class.java, AppActSearchActivity.createIntent(context)).setup().get()
        search.findViewById<View>(R.id.actionBtn)!!.performClick()
        val scan = started.nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(QrCodeCaptureActivity::class.java, scan.intent).setup().get()
        val holder = shadowOf(scanner.findViewById<SurfaceView>(R.id.previewView)!!).fakeSurfaceHolder
        // The fake holder's callbacks are copied into a list, then each one is told the surface
        // exists.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }

        // the camera's preview frame (NV21: its luminance plane first) shows the resolution's QR code
        val text = "ST00012|Name=УФК по г. Москве (ГУ МВД России по г. Москве)|Sum=25000|UIN=$SPEEDING"
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        // 400×600 bytes is one 400×400 NV21 frame: 160000 luminance bytes followed by 80000 chroma
        // bytes. Byte i lies at column i % 400 and row i / 400, so i = 401 is module (1, 1). Dark
        // modules become 0 and every other byte becomes -1, that is 0xFF.
        val frame = ByteArray(400 * 600) { i -> if (i < 400 * 400 && code[i % 400, i / 400]) 0.toByte() else -1 }
        (scanner.getHandler() as CaptureActivityHandler).decodeThread.getHandler().obtainMessage(0, 400, 400, frame).sendToTarget()
        await { scanner.takeIf { it.isFinishing } }

        // The scanner's result goes back to the search screen as the reply to the request that
        // opened it.
        shadowOf(search).receiveResult(scan.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertShowsSpeeding(startedOf(FineDetailsActivity::class.java))
    }

    @Test
    fun scanCarryingTheBareUinSearchesItDirectly() {
        val search = Robolectric.buildActivity(AppActSearchActivity::class.java, AppActSearchActivity.createIntent(context)).setup().get()
        search.findViewById<View>(R.id.actionBtn)!!.performClick()
        // ScanData under scan_result_info carries the number itself with a CODE_128 format.
        val scan = Intent().putExtra("scan_result_info", ScanData().apply { result = SPEEDING; resultFormat = "CODE_128" })
        shadowOf(search).receiveResult(started.nextStartedActivityForResult.intent, Activity.RESULT_OK, scan)
        assertShowsSpeeding(startedOf(FineDetailsActivity::class.java))
    }

    @Test
    fun resolutionTheBankStillSearchesForOffersNotificationsThatTurnOnPush() {
        val search = Robolectric.buildActivity(AppActSearchActivity::class.java, AppActSearchActivity.createIntent(context)).setup().get()
        search.findViewById<ActEditText>(R.id.actInput)!!.editText.setText(NOT_YET_IN_GIBDD)
        search.findViewById<View>(R.id.btnFind)!!.performClick()
        // The bank is still searching for this number, so a dialog appears instead of the details.
        val alert = await { search.supportFragmentManager.findFragmentByTag("dialog_delayed_search_tag") as McpAlertDialog? }
        await { alert.view }.findViewById<View>(R.id.neutralBtn)!!.performClick()
        await { search.takeIf { it.isFinishing } }
        // The neutral button's choice shows up as a push subscription in the delivery channel
        // store.
        assertTrue(AppUtils.appComponent().deliveryChannelStore().isPushSubscribed())
    }

    private fun assertShowsSpeeding(intent: Intent) {
        val details = Robolectric.buildActivity(FineDetailsActivity::class.java, intent).setup().get()
        val offence = details.findViewById<TextView>(R.id.shortOffenceView)!!
        // Waits for the short offence text to load, then checks that it names speeding.
        assertEquals("Превышение скорости", await { offence.text.toString().takeIf { it.isNotEmpty() } })
    }

    private fun startedOf(screen: Class<*>): Intent =
        await { generateSequence { started.nextStartedActivity }.firstOrNull { it.component?.className == screen.name } }

    private companion object {
        const val SPEEDING = "18810177200000000011"
        const val NOT_YET_IN_GIBDD = "18810177200000000044"
    }
}
