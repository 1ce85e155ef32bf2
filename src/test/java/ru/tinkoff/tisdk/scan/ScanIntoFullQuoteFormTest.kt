package ru.tinkoff.tisdk.scan

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.view.View
import android.widget.TextView
import biz.garretec.smartid.swig.RecognitionResult
import biz.garretec.smartid.swig.StringField
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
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
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.Device
import ru.talrifen.cards.DocScanFragment
import ru.talrifen.cards.DocumentRecognitionResult
import ru.talrifen.cards.ExpandedFieldActivity
import ru.talrifen.cards.R
import ru.tinkoff.core.components.docscan.ui.activity.DefaultScanActivity
import ru.tinkoff.mcp.data.app.AppDataProviderImpl
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.insurance.InsurancePolicyView
import ru.tinkoff.tisdk.carreference.model.*
import ru.tinkoff.tisdk.fq.FQActivity
import ru.tinkoff.tisdk.qq.ui.QuickQuoteActivity
import stubs.server.BankApiStub

/** From the launcher: the insurance tab, a car's OSAGO quote, the full-quote form; each scan button opens the camera screen and what the engine reads lands in the form. */
@RunWith(RobolectricTestRunner::class)
class ScanIntoFullQuoteFormTest {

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

    /** A returning user whose car (with its make and model) is on file: the launcher opens the main screen. */
    private fun returningUserWithCar() {
        val graph = AppUtils.appComponent() as ApplicationComponent
        val version = (graph.appDataProvider() as AppDataProviderImpl).version!!
        (graph.preferencesRepository() as PrefsRepositoryImpl).apply {
            put("current version_name", version.versionName)
            put("current version_code", version.versionCode)
        }
        Completable.fromAction {
            graph.documentRepository().saveVehicleAsset(VehicleAsset(VehicleLicense("77АВ123456").apply { licensePlate = "А123ВС77" },
                    vehicle = Vehicle(Maker("Lada", "1"), Model("Vesta", "11"), 2019, Gearbox("АКПП", "g1"), Engine("1.6", "e1"), Autobox("Седан", "a1"))))
        }.subscribeOn(Schedulers.io()).blockingAwait()
    }

    /** The launcher, the insurance tab, the car's OSAGO quote, "Оформить полис", "Далее": the full-quote form. */
    private fun fullQuoteForm(): Device {
        returningUserWithCar()
        val device = Device().launch()
        device.tapId(R.id.action_nav_insurance)
        device.tap(device.waitFor { view<InsurancePolicyView>(R.id.osagoPolicy)?.findViewById<View>(R.id.button) })
        device.waitForScreen<QuickQuoteActivity>()
        device.waitFor { view<TextView>(ru.tinkoff.tisdk.R.id.quote)?.text?.takeIf { it.isNotEmpty() } }
        device.tap("Оформить полис")
        device.tap("Далее")
        device.waitForScreen<FQActivity>()
        return device
    }

    /** The engine's final reading, as DocumentScanner hands it to the open camera screen. */
    private fun engineReads(device: Device, type: String, vararg fields: Pair<String, String>) {
        val scan = device.waitForScreen<DefaultScanActivity>()
        assertTrue(device.texts().toString(), device.texts().contains("Ввести вручную"))
        val scanner = scan.supportFragmentManager.findFragmentById(R.id.container) as DocScanFragment
        scanner.onResult(DocumentRecognitionResult(RecognitionResult(type, *fields.map { StringField(it.first, it.second, 0.9, true) }.toTypedArray())))
        device.waitForScreen<FQActivity>()
    }

    /** Picks an item of the car's document type list and comes back to the form. */
    private fun pickDocumentType(device: Device, type: String) {
        device.tap("Документ на автомобиль")
        device.waitForScreen<ExpandedFieldActivity>()
        device.tap(type)
        device.back()
        device.waitForScreen<FQActivity>()
    }

    @Test(timeout = 600000)
    fun passportScanButtonOpensTheCameraAndWhatIsReadFillsTheForm() {
        val device = fullQuoteForm()
        // the owner's passport: the camera screen, not the name editor
        device.tap("Сканировать паспорт")
        engineReads(device, "rus.passport.national", "surname" to "ИВАНОВ", "name" to "ИВАН", "patronymic" to "ИВАНОВИЧ",
            "birthdate" to "03.04.1980", "issue_date" to "01.02.2010", "series" to "4505", "number" to "123456")
        val shown = device.waitFor { texts().takeIf { it.contains("Иванов Иван Иванович") } }
        assertTrue(shown.toString(), shown.containsAll(listOf("4505123456", "03.04.1980", "01.02.2010")))
    }

    @Test(timeout = 600000)
    fun stsScanButtonOpensTheCameraAndWhatIsReadFillsTheCarsCertificate() {
        val device = fullQuoteForm()
        // the stored car's certificate is on the form; the list offers both kinds of document
        device.tap("Документ на автомобиль")
        device.waitForScreen<ExpandedFieldActivity>()
        assertTrue(device.texts().toString(), device.texts().containsAll(listOf("Свидетельство о регистрации ТС", "Паспорт ТС")))
        device.back()
        device.waitForScreen<FQActivity>()
        pickDocumentType(device, "Паспорт ТС")
        assertTrue(device.texts().toString(), device.texts().contains("Паспорт ТС") && !device.texts().contains("Сканировать СТС"))
        pickDocumentType(device, "Свидетельство о регистрации ТС")

        device.tap("Сканировать СТС")
        engineReads(device, "rus.sts.type1", "number" to "77 ХК 654321", "plate" to "А123ВС77", "vin" to "XTA210990Y2765432")
        val shown = device.waitFor { texts().takeIf { it.contains("XTA210990Y2765432") } }
        assertTrue(shown.toString(), shown.contains("77 ХК 654321"))
    }

    @Test(timeout = 600000)
    fun licenceScanButtonOpensTheCameraAndWhatIsReadFillsTheDriversFields() {
        val device = fullQuoteForm()
        // the drivers step: two drivers; the second one's licence is scanned
        device.tap("Количество водителей")
        device.waitForScreen<ExpandedFieldActivity>()
        device.tap("2")
        device.back()
        device.waitForScreen<FQActivity>()
        device.tap("Сканировать права")
        engineReads(device, "rus.drvlic.type1", "surname" to "ПЕТРОВ", "name" to "ПЕТР", "patronymic" to "ПЕТРОВИЧ",
            "birth_date" to "05.06.1985", "issue_date" to "07.08.2015", "number" to "7700123456")
        val shown = device.waitFor { texts().takeIf { it.contains("Петров Петр Петрович") } }
        assertTrue(shown.toString(), shown.containsAll(listOf("05.06.1985", "07.08.2015")) && shown.any { it.replace(" ", "") == "7700123456" })
    }
}
