/*
 * Checks what reaches the app from outside as Android would deliver it: browsable links resolved
 * through the manifest's filters, the QR scanner's camera request, the About screen's version, and
 * the mutability flags on the PendingIntents that the app creates. Each test registers one car
 * first through withACar, against a bank API stub that is started and stopped around each test.
 * Screens are checked by the top Activity, and stored documents are checked both through the app's
 * repository and through its subscription service, each read run on the io scheduler by onIo.
 */
package ru.tinkoff.mcp.start

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPendingIntent
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.Device
import ru.talrifen.cards.PushRouter
import ru.talrifen.cards.R
import ru.tinkoff.mcp.document.creation.AddVehicleAssetActivity
import ru.tinkoff.mcp.document.details.EditDriverLicenseActivity
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.domain.push.Source
import ru.tinkoff.mcp.domain.push.Type
import ru.tinkoff.mcp.fine.details.FineDetailsActivity
import ru.tinkoff.mcp.more.aboutapp.AboutAppActivity
import ru.tinkoff.mcp.payment.act.AppActSearchActivity
import ru.tinkoff.mcp.payment.act.QrCodeCaptureActivity
import ru.tinkoff.mcp.questions.details.QuestionDetailsActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import stubs.server.BankApiStub

/**
 * What reaches the app from outside, as Android delivers it: links (resolved by the package manager, through the
 * manifest's filters), the QR screen, the version on the About screen, and the PendingIntents a device fires.
 */
@RunWith(RobolectricTestRunner::class)
class LinksFromOutsideTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var stub: BankApiStub
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startStub() {
        stub = BankApiStub(8080).start()
    }

    @After
    fun stopStub() = stub.stop()

    @Test
    fun eachLinkOpensItsScreen() {
        val device = withACar()
        // onTab(id) gives a predicate for MainActivity on top with that bottom-bar item selected.
        val onTab = { tab: Int -> { top: Activity -> top is MainActivity && device.view<BottomNavigationView>(R.id.navigationBar)?.selectedItemId == tab } }
        val links = listOf(
                "exampleapp://fines/avto/" to { top: Activity -> top is AddVehicleAssetActivity },
                "exampleapp://fines/driver/" to { top: Activity -> top is EditDriverLicenseActivity },
                "exampleapp://fines/notifications/" to onTab(R.id.action_nav_docs),
                "tinkoffmcp://fines/fine/show?uin=18810177200000000011" to { top: Activity -> top is FineDetailsActivity },
                "exampleapp://fines/faq/show?id=pay-1" to { top: Activity -> top is QuestionDetailsActivity },
                "exampleapp://fines/home/" to onTab(R.id.action_nav_fines))
        // Each link's failure is turned into a message and the rest are still tried, so one
        // assertion reports every link that did not open its screen.
        val failed = links.mapNotNull { (link, opened) ->
            runCatching {
                // The BROWSABLE category means a link only resolves to activities whose intent
                // filters accept links from a browser.
                device.open(browsable(link))
                device.waitFor { device.top.takeIf(opened) }
            }.exceptionOrNull()?.let { "$link: ${it.message}" }
        }
        assertEquals(emptyList<String>(), failed)
        // a link of another address is not the app's
        assertTrue(app.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://elsewhere/")), 0).isEmpty())
    }

    @Test
    fun theAddCarLinkAddsASecondCar() {
        // open returns the device, so the link can be fired straight after setup.
        val device = withACar().open(browsable("exampleapp://fines/avto/"))
        device.waitForScreen<AddVehicleAssetActivity>()
        device.type(R.id.vehicleLicense, "7700654321")
        device.type(R.id.licensePlateView, "В456ОР99")
        device.tap("Добавить").waitForScreen<MainActivity>()
        val both = setOf("7700123456", "7700654321")
        // The second car must be in the local document store, and the document fetch through the
        // subscription service must return both cars too.
        assertEquals(both, onIo { AppUtils.appComponent().documentRepository().observeDocuments().blockingFirst() }.vehicles.map { it.vehicleLicense.seriesNumber }.toSet())
        assertEquals(both, onIo { AppUtils.appComponent().subscriptionService().fetchDocuments() }.vehicles.map { it.vehicleLicense.seriesNumber }.toSet())
    }

    @Test
    fun theAddDriverLinkAddsADriver() {
        val device = withACar().open(browsable("exampleapp://fines/driver/"))
        device.waitForScreen<EditDriverLicenseActivity>()
        device.type(R.id.seriesNumber, "99АА654321")
        device.type(R.id.lastNameView, "Иванов")
        device.type(R.id.firstNameView, "Иван")
        device.type(R.id.patronymicView, "Иванович")
        device.tap("Сохранить").waitForScreen<MainActivity>()
        assertEquals("99АА654321", onIo { AppUtils.appComponent().subscriptionService().fetchDocuments() }.drivers.single().seriesNumber)
    }

    @Test
    fun theQrScreenOpensFromActSearchAndAsksForTheCamera() {
        val device = withACar().tapId(R.id.menu_add)
        device.tap("Найти по номеру постановления").waitForScreen<AppActSearchActivity>()

        // The scanner asks for the camera as soon as it opens, before any answer is given.
        val scanner = device.tapId(R.id.actionBtn).waitForScreen<QrCodeCaptureActivity>()
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).lastRequestedPermission.requestedPermissions.single())

        // Denial is fed back by hand, with request code 0, because Robolectric records the
        // permission request but does not answer it.
        scanner.onRequestPermissionsResult(0, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        device.waitFor { device.find("Доступ к камере нужен, чтобы отсканировать QR-код Разрешение можно выдать в настройках приложения.") }
    }

    @Test
    fun aboutShowsTheVersion() {
        val device = withACar().tapId(R.id.action_nav_more).tapId(R.id.aboutAppText)
        device.waitForScreen<AboutAppActivity>()
        // Only the version's prefix is fixed, so any 2.5.x build passes.
        device.waitFor { device.texts().firstOrNull { it.startsWith("Версия 2.5") } }
    }

    /**
     * Android 12 and later refuse a PendingIntent that says neither FLAG_IMMUTABLE nor FLAG_MUTABLE (the manifest's
     * target SDK is 34); Robolectric does not, so the flags the app gives are read as a device reads them.
     */
    @Test
    fun pendingIntentsSayWhetherTheyMayBeFilledIn() {
        withACar()
        val widgets = AppWidgetManager.getInstance(app)
        @Suppress("UNCHECKED_CAST")
        val provider = Class.forName("ru.tinkoff.mcp.widget.UnpaidFinesWidgetProvider") as Class<out AppWidgetProvider>
        shadowOf(widgets).createWidget(provider, R.layout.widget_docs_and_fines_header)
        (AppUtils.appComponent().notificationUseCase() as PushRouter).dispatchPushes(mutableListOf(
                PushMessage("f-1", "Штрафы", "Откройте", null, Type.UNKNOWN, Source.API)))
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()

        @Suppress("UNCHECKED_CAST")
        val created = ShadowPendingIntent::class.java.getDeclaredField("createdIntents").apply { isAccessible = true }
                .get(null) as List<PendingIntent>
        // Intents aimed at androidx components are left out, while intents with no component are
        // kept; each action maps to its flags masked to the two mutability bits. For example,
        // FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE gives FLAG_IMMUTABLE, and 0 means neither flag was
        // set. For repeated actions, the last one wins.
        val mutability = created.filter { shadowOf(it).savedIntent.component?.className?.startsWith("androidx.") != true }.associate { shadowOf(it).savedIntent.action to (shadowOf(it).flags and (PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_MUTABLE)) }
        assertEquals(PendingIntent.FLAG_IMMUTABLE, mutability["ACTION_REDIRECT_MAIN"])
        // the widget's list fills the item into the template's intent
        assertEquals(PendingIntent.FLAG_MUTABLE, mutability["ACTION_REDIRECT_DETAILS"])
        // Covers the actions not asserted above as well: none may lack both mutability flags.
        assertTrue("without a flag: $mutability", mutability.values.none { it == 0 })
    }

    private fun browsable(address: String) = Intent(Intent.ACTION_VIEW, Uri.parse(address)).addCategory(Intent.CATEGORY_BROWSABLE)

    /**
     * Runs the block on an io scheduler thread and blocks until its result, so repository and
     * network calls stay off the test's thread.
     */
    private fun <T> onIo(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    private fun withACar(): Device = Device().launch().apply {
        type(R.id.vehicleLicense, "7700123456")
        type(R.id.licensePlateView, "А123ВС77")
        tap("Проверить штрафы")
        waitForScreen<MainActivity>()
    }
}
