package ru.tinkoff.tisdk.scan

import android.app.Activity
import android.widget.TextView
import biz.garretec.smartid.swig.RecognitionResult
import biz.garretec.smartid.swig.StringField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.DocScanFragment
import ru.talrifen.cards.DocumentRecognitionResult
import ru.talrifen.cards.InputServiceInfo
import ru.talrifen.cards.R
import ru.talrifen.cards.idleMainUntil
import ru.tinkoff.core.components.docscan.ui.activity.DefaultScanActivity
import ru.tinkoff.tisdk.common.InsuranceFieldSupplements
import ru.tinkoff.tisdk.scan.inputservice.DriverLicenseInputService

/** An insurance form's driver-licence field, through the scan factory the app hands the SDK: the scan screen opens, reads nothing, and a read licence fills the form's map. */
@RunWith(RobolectricTestRunner::class)
class DriverLicenceScanFromInsuranceFormTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun driverLicenceFieldOpensTheScanScreenAndAReadLicenceFillsTheFormMap() {
        val form = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the connector FQForm registers for the first driver
        val info = InputServiceInfo().apply { identifier = "driverLicense_1"; type = "driverLicense" }
        val service = InsuranceFieldSupplements(form).createInputServiceFactory().create(info) as DriverLicenseInputService
        service.start(7)

        val opened = shadowOf(form).nextStartedActivityForResult
        val scan = Robolectric.buildActivity(DefaultScanActivity::class.java, opened.intent).setup().get()
        val scanner = scan.supportFragmentManager.findFragmentById(R.id.container) as DocScanFragment
        idleMainUntil { scanner.scanController.scanning }
        assertEquals(scan.getString(R.string.core_ds_drivelicrus_help_text), scan.findViewById<TextView>(R.id.title)!!.text)
        assertFalse("the scan screen closed though nothing was read", scan.isFinishing)

        scanner.onResult(DocumentRecognitionResult(RecognitionResult("rus.drvlic.type1",
            StringField("number", "7700123456", 0.9, true), StringField("surname", "ИВАНОВ", 0.9, true))))
        val licence = service.getScanDocument(shadowOf(scan).resultIntent.extras)
        val formMap = service.createResultMapForActions(licence)
        assertEquals("7700123456", formMap["number"])
        assertEquals("Иванов", formMap["fio"])
    }
}
