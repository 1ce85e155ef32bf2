/*
 * End-to-end Robolectric tests that open the full-quote form through FullQuoteForm, press a scan
 * button, and hand a made-up recognition result straight to the camera screen's DocScanFragment.
 * Setup registers a back camera, grants the camera permission and turns on the camera feature, and
 * it starts a bank API stub on port 8080 for each test. engineReads waits for DefaultScanActivity,
 * delivers the fields, then waits to be back on FQActivity. Each test then waits until the form
 * shows the read values in their displayed form.
 */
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
import ru.tinkoff.tisdk.fq.FQActivity
import ru.tinkoff.tisdk.fq.FullQuoteForm
import stubs.server.BankApiStub

/** From the launcher: the insurance tab, a car's OSAGO quote, the full-quote form; each scan button opens the camera screen and what the engine reads lands in the form. */
@RunWith(RobolectricTestRunner::class)
class ScanIntoFullQuoteFormTest {

    @get:Rule
    val appProcess = AppProcessRule()

    /**
     * The port is fixed, and the stub is started in start() and stopped in stop() around every
     * test.
     */
    private val bank = BankApiStub(8080)

    @Before
    fun start() {
        bank.start()
        val context = RuntimeEnvironment.getApplication()
        // Registers a single back-facing camera under id 0.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
    }

    @After
    fun stop() { bank.stop() }

    /** The engine's final reading, as DocumentScanner hands it to the open camera screen. */
    private fun engineReads(device: Device, type: String, vararg fields: Pair<String, String>) {
        val scan = device.waitForScreen<DefaultScanActivity>()
        // The manual-entry text confirms the camera screen itself opened, not a plain editor. On
        // failure, the message lists every text on screen.
        assertTrue(device.texts().toString(), device.texts().contains("Ввести вручную"))
        val scanner = scan.supportFragmentManager.findFragmentById(R.id.container) as DocScanFragment
        // Every field is given confidence 0.9 and an accepted flag of true, so each value arrives
        // as a confident reading.
        scanner.onResult(DocumentRecognitionResult(RecognitionResult(type, *fields.map { StringField(it.first, it.second, 0.9, true) }.toTypedArray())))
        // Delivering the result must close the camera screen and return to the form.
        device.waitForScreen<FQActivity>()
    }

    /**
     * 600000 ms lets each of these full-app flows run for up to ten minutes.
     */
    @Test(timeout = 600000)
    fun passportScanButtonOpensTheCameraAndWhatIsReadFillsTheForm() {
        val fq = FullQuoteForm.open()
        val device = fq.device
        fq.car()
        // the owner's passport: the camera screen, not the name editor
        device.tap("Сканировать паспорт")
        engineReads(device, "rus.passport.national", "surname" to "ИВАНОВ", "name" to "ИВАН", "patronymic" to "ИВАНОВИЧ",
            "birthdate" to "03.04.1980", "issue_date" to "01.02.2010", "series" to "4505", "number" to "123456")
        // waitFor keeps polling while takeIf yields null, until the full name appears. The
        // upper-case ИВАНОВ, ИВАН and ИВАНОВИЧ must show as "Иванов Иван Иванович".
        val shown = device.waitFor { texts().takeIf { it.contains("Иванов Иван Иванович") } }
        // Series 4505 and number 123456 must show joined as 4505123456, and both dates unchanged.
        assertTrue(shown.toString(), shown.containsAll(listOf("4505123456", "03.04.1980", "01.02.2010")))
    }

    @Test(timeout = 600000)
    fun stsScanButtonOpensTheCameraAndWhatIsReadFillsTheCarsCertificate() {
        val fq = FullQuoteForm.open()
        val device = fq.device
        // the stored car's certificate is on the form; the list offers both kinds of document
        device.tap("Документ на автомобиль")
        device.waitForScreen<ExpandedFieldActivity>()
        assertTrue(device.texts().toString(), device.texts().containsAll(listOf("Свидетельство о регистрации ТС", "Паспорт ТС")))
        device.back()
        device.waitForScreen<FQActivity>()
        fq.pick("Документ на автомобиль", "Паспорт ТС")
        // With the vehicle passport chosen, the STS scan button must disappear.
        assertTrue(device.texts().toString(), device.texts().contains("Паспорт ТС") && !device.texts().contains("Сканировать СТС"))
        // the stored car's plate lets the certificate be picked back
        fq.pick("Документ на автомобиль", "Свидетельство о регистрации ТС")

        device.tap("Сканировать СТС")
        engineReads(device, "rus.sts.type1", "number" to "77 ХК 654321", "plate" to "А123ВС77", "vin" to "XTA210990Y2765432")
        val shown = device.waitFor { texts().takeIf { it.contains("XTA210990Y2765432") } }
        // The certificate number must show exactly as read, spaces included.
        assertTrue(shown.toString(), shown.contains("77 ХК 654321"))
    }

    @Test(timeout = 600000)
    fun licenceScanButtonOpensTheCameraAndWhatIsReadFillsTheDriversFields() {
        val fq = FullQuoteForm.open()
        val device = fq.device
        // the car, the owner and the insurer typed, to the drivers step: two drivers; the second one's licence is scanned
        fq.car()
        fq.ownerByHand()
        fq.tapLivingAddressBox(1)
        fq.next()
        fq.person()
        fq.tapLivingAddressBox(1)
        fq.next()
        // Asks for two drivers; the scan button tapped next belongs to the second driver.
        fq.pick("Количество водителей", "2")
        device.tap("Сканировать права")
        engineReads(device, "rus.drvlic.type1", "surname" to "ПЕТРОВ", "name" to "ПЕТР", "patronymic" to "ПЕТРОВИЧ",
            "birth_date" to "05.06.1985", "issue_date" to "07.08.2015", "number" to "7700123456")
        val shown = device.waitFor { texts().takeIf { it.contains("Петров Петр Петрович") } }
        // The licence number is compared with spaces removed, so 7700123456 matches whether or not
        // the form groups its digits.
        assertTrue(shown.toString(), shown.containsAll(listOf("05.06.1985", "07.08.2015")) && shown.any { it.replace(" ", "") == "7700123456" })
    }
}
