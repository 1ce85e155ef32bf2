package ru.tinkoff.tisdk.scan

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import biz.garretec.smartid.swig.RecognitionResult
import biz.garretec.smartid.swig.StringField
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.Device
import ru.talrifen.cards.DocScanFragment
import ru.talrifen.cards.DocumentRecognitionResult
import ru.talrifen.cards.ExpandedFieldActivity
import ru.talrifen.cards.R
import ru.tinkoff.core.components.docscan.ui.activity.DefaultScanActivity
import ru.tinkoff.mcp.insurance.InsurancePolicyView
import ru.tinkoff.tisdk.fq.FQActivity
import ru.tinkoff.tisdk.qq.ui.QuickQuoteActivity
import stubs.server.BankApiStub

/** From the launcher to the OSAGO full-quote form: the document type opens its list, and "Сканировать СТС" opens the camera screen whose reading fills the form. */
@RunWith(RobolectricTestRunner::class)
class VehicleCertificateScanFromFullQuoteFormTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val bank = BankApiStub(8080)

    @Before
    fun start() {
        bank.start()
        val context = RuntimeEnvironment.getApplication()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
    }

    @After
    fun stop() { bank.stop() }

    private fun pickDocumentType(device: Device, type: String) {
        device.tap("Документ на автомобиль")
        device.waitForScreen<ExpandedFieldActivity>()
        device.tap(type)
        if (device.top is ExpandedFieldActivity) device.back()
        device.waitForScreen<FQActivity>()
    }

    @Test(timeout = 600000)
    fun scanButtonOpensTheCameraAndTheReadCertificateFillsTheForm() {
        val device = Device().launch()
        device.type(R.id.vehicleLicense, "7700123456")
        device.type(R.id.licensePlateView, "А123ВС77")
        device.tapId(R.id.checkFinesBtn)
        device.tapId(R.id.action_nav_insurance)
        device.tap(device.waitFor { view<InsurancePolicyView>(R.id.osagoPolicy)?.findViewById<android.view.View>(R.id.button) })
        listOf("Lada", "Vesta", "2021", "Седан", "АКПП").forEach { device.tap(it) }
        device.tapId(ru.tinkoff.tisdk.R.id.nextBtn)
        device.waitForScreen<QuickQuoteActivity>()
        device.waitFor { view<android.widget.TextView>(ru.tinkoff.tisdk.R.id.quote)?.text?.takeIf { it.isNotEmpty() } }
        device.tapId(ru.tinkoff.tisdk.R.id.nextBtn)
        device.tapId(ru.tinkoff.tisdk.R.id.action_button)
        device.waitForScreen<FQActivity>()

        // the document type opens its list (it crashed on the list item's help button)
        pickDocumentType(device, "Паспорт ТС")
        pickDocumentType(device, "Свидетельство о регистрации ТС")
        device.tap("Сканировать СТС")
        val scan = device.waitForScreen<DefaultScanActivity>()
        val scanner = scan.supportFragmentManager.findFragmentById(R.id.container) as DocScanFragment
        // the recognition engine's final result, as DocumentScanner hands it over
        scanner.onResult(DocumentRecognitionResult(RecognitionResult("rus.sts.type1",
            StringField("number", "77 ХТ 654321", 0.9, true), StringField("vin", "XTA21800099999999", 0.9, true))))
        device.waitForScreen<FQActivity>()
        val shown = device.waitFor { texts().takeIf { it.contains("XTA21800099999999") } }
        assertTrue(shown.toString(), shown.any { it.replace(" ", "").contains("77ХТ654321") })
    }
}
