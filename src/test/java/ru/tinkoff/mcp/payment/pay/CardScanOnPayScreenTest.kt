/*
 * Pays a fine with a card read by the camera scanner instead of typed by hand. openPayScreen walks
 * the app's own path to the pay screen: a vehicle license stored as a document, unpaid fines
 * synced from the bank stub on port 8080, the fine's details, and the payer-name screen. The card
 * fragment's scan button must start DefaultScanActivity for result with code 101. The test brings
 * up its DocScanFragment, feeds it a finished recognition result, and hands the scanner's reply
 * back to the pay screen. The filled number then drives the commission and the pay button's sum,
 * and the fine is paid with a typed CVC.
 */
package ru.tinkoff.mcp.payment.pay

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.Camera
import android.widget.TextView
import biz.garretec.smartid.swig.RecognitionResult
import biz.garretec.smartid.swig.StringField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowSurfaceView
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.CardActionButton
import ru.talrifen.cards.DocScanFragment
import ru.talrifen.cards.DocumentRecognitionResult
import ru.talrifen.cards.FineDocuments
import ru.talrifen.cards.R
import ru.talrifen.cards.await
import ru.talrifen.cards.onIo
import ru.talrifen.cards.openFineDetails
import ru.tinkoff.core.components.docscan.card.ui.activity.CreditCardConfig
import ru.tinkoff.core.components.docscan.ui.activity.DefaultScanActivity
import ru.tinkoff.core.components.docscan.ui.view.CroppingSurfaceView
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.fine.details.FineDetailsActivity
import ru.tinkoff.mcp.payment.FioPayActivity
import ru.tinkoff.mcp.receipt.result.PaymentResultActivity
import ru.tinkoff.mcp.widget.McpEditText
import ru.tinkoff.mcp.widget.MoneyView
import stubs.server.BankApiStub
import java.math.BigDecimal

/** Pay screen: the card fragment's scan button opens the camera scanner; the read card fills the fields and is paid with. */
@RunWith(RobolectricTestRunner::class)
class CardScanOnPayScreenTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub
    private val app get() = AppUtils.appComponent()
    private val context get() = RuntimeEnvironment.getApplication()
    private val started get() = shadowOf(context)

    @Before
    fun startBank() { bank = BankApiStub(8080).start() }

    @After
    fun stopBank() = bank.stop()

    @Test(timeout = 120000)
    fun aCardScannedOnThePayScreenFillsTheFieldsAndPaysTheFine() {
        bank.setPaymentsSucceed(true)
        // At a 1% rate, the 2.5 commission asserted below puts the fine at 250, so the button
        // shows 250 + 2.5 = 252.50.
        bank.setCommissionRate(BigDecimal("0.01"))
        // Camera 0 facing back, together with the permission and the camera feature below, lets
        // the scanner open a camera.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        onIo { app.syncConfigUseCase().sync().blockingAwait() }
        val pay = openPayScreen("18810177200000000011")
        val card = pay.cardFragment
        (0 until card.editCard.childCount).map { card.editCard.getChildAt(it) }.filterIsInstance<CardActionButton>().single().performClick()

        val opened = shadowOf(pay).nextStartedActivityForResult
        assertEquals(101, opened.requestCode)
        assertEquals(DefaultScanActivity::class.java.name, opened.intent.component?.className)
        val scan = Robolectric.buildActivity(DefaultScanActivity::class.java, opened.intent).setup().get()
        val scanner = scan.supportFragmentManager.findFragmentById(R.id.container) as DocScanFragment
        val surface = scanner.requireView().findViewById<CroppingSurfaceView>(R.id.preview)!!.holder
        (surface as ShadowSurfaceView.FakeSurfaceHolder).callbacks.forEach { it.surfaceCreated(surface) }
        await { scanner.scanController.scanning.takeIf { it } }
        val args = scanner.requireArguments()
        // Exactly one of the fragment's argument values must be a CreditCardConfig.
        assertEquals(1, args.keySet().map { args.get(it) }.filterIsInstance<CreditCardConfig>().size)
        // the engine's final result, as DocumentScanner hands it over once both fields are read
        scanner.onResult(DocumentRecognitionResult(RecognitionResult("card.visa",
            StringField("number", "4111 1111 1111 1111", 0.9, true), StringField("expiry_date", "12/30", 0.9, true))))
        val returned = shadowOf(scan)
        assertEquals(Activity.RESULT_OK, returned.resultCode)
        // The scanner's reply goes back to the pay screen under the request that opened it.
        shadowOf(pay).receiveResult(opened.intent, returned.resultCode, returned.resultIntent)

        // The number is stored without the spaces the scanner read.
        await { card.cardNumber.takeIf { it == "4111111111111111" } }
        assertEquals("12/30", card.cardDate)
        // the scanned number alone asks the commission; the pay button's sum takes it
        assertEquals("2.5", await { pay.findViewById<MoneyView>(R.id.amount)!!.moneyAmount }.value.stripTrailingZeros().toPlainString())
        // Only the digits are compared, so 252.50 becomes 25250.
        assertEquals("25250", pay.findViewById<TextView>(R.id.btnPay)!!.text.toString().filter { it.isDigit() })
        card.editCard.cvcEditText.setText("123")
        // The CVC was the last empty field; pay is pressed only once the state reports ready.
        await { pay.presenter.payUseCase.observePayState().blockingFirst().takeIf { it.isReady } }
        pay.findViewById<TextView>(R.id.btnPay)!!.performClick()
        val result = await { started.nextStartedActivity?.takeIf { it.component?.className == PaymentResultActivity::class.java.name } }
        val title = Robolectric.buildActivity(PaymentResultActivity::class.java, result).setup().get()
            .findViewById<TextView>(R.id.paymentResultTitleView)!!
        // runCatching swallows await's failure, so the assertion below reports the title actually
        // shown.
        runCatching { await { title.text.toString().takeIf { it == context.getString(R.string.payment_result_success) } } }
        assertEquals(context.getString(R.string.payment_result_success), title.text.toString())
    }

    /** As FineDetailsScreenTest: the stored fine's details, its pay button, the payer name, then the pay screen. */
    private fun openPayScreen(uin: String): FullPayActivity {
        // Fines are found by the stored documents, so this license must be saved before syncing.
        onIo { app.saveDocumentUseCase().addVehicleAsset(VehicleAsset(VehicleLicense("7700123456"))) }
        val docs = onIo { app.documentRepository().observeDocuments().blockingFirst() }
        onIo { app.searchFinesUseCase().syncUnpaidFines(docs).blockingAwait() }
        // first throws unless the synced fines include this UIN.
        val fine = onIo { app.searchFinesUseCase().findFinesByDocuments(docs).blockingFirst() }.first { it.uin == uin }
        context.openFineDetails(FineDocuments(fine, docs.vehicles.first()))
        val details = Robolectric.buildActivity(FineDetailsActivity::class.java, started.nextStartedActivity).setup().get()
        details.findViewById<TextView>(R.id.payPenaltyView)!!.performClick()
        val fio = Robolectric.buildActivity(FioPayActivity::class.java, await { started.nextStartedActivity }).setup().get()
        fio.findViewById<McpEditText>(R.id.lastNameView)!!.setText("Петров")
        fio.findViewById<McpEditText>(R.id.firstNameView)!!.setText("Пётр")
        // Continue is pressed only after both names have validated.
        await { app.getPaymentComponent().getPayUseCase().observeNameValidation().blockingFirst().takeIf { it == Validation.Valid } }
        fio.findViewById<TextView>(R.id.btnContinue)!!.performClick()
        return Robolectric.buildActivity(FullPayActivity::class.java, await { started.nextStartedActivity }).setup().get()
    }
}
