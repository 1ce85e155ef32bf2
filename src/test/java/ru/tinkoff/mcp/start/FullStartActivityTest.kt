/*
 * Tests drive the launcher activity under Robolectric against a local bank stub that is started
 * before each test and stopped after it, and check where start-up leads. A first start ends on
 * onboarding. Once a vehicle and the running version are stored, start-up opens the main screen. A
 * deep link, a shortcut or a notification tap starts its target screen together with the main
 * screen on the matching tab. Start-up finishes asynchronously, so every check goes through
 * awaitOnMain, which keeps draining the main looper until its probe gives a value. Started
 * activities are read off the application shadow, and each intent is consumed as it is returned.
 */
package ru.tinkoff.mcp.start

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import ru.talrifen.cards.PushRouter
import ru.talrifen.cards.R
import ru.tinkoff.mcp.data.app.AppDataProviderImpl
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.tinkoff.mcp.document.creation.AddVehicleAssetActivity
import ru.tinkoff.mcp.document.redirect.AddVehicleShortcutRedirect
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.domain.push.Source
import ru.tinkoff.mcp.domain.push.Type
import ru.tinkoff.mcp.onboarding.FullOnboardingFragment
import ru.tinkoff.mcp.questions.details.QuestionDetailsActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.talrifen.cards.FinesListScreenFragment
import ru.tinkoff.mcp.document.DocumentsFragment
import ru.tinkoff.mcp.insurance.InsuranceFragment
import ru.tinkoff.mcp.more.MoreFragment
import ru.tinkoff.mcp.ui.activity.Tab
import ru.tinkoff.mcp.web.WebActivity
import stubs.server.BankApiStub
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class FullStartActivityTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var stub: BankApiStub

    @Before
    fun startStub() {
        stub = BankApiStub(8080).start()
    }

    @After
    fun stopStub() = stub.stop()

    @Test
    fun firstStartWithoutDocumentsShowsOnboarding() {
        // With nothing stored, the start is expected to place the onboarding fragment in
        // startContainer; the as? cast gives null until it is there, so awaitOnMain keeps polling.
        val activity = Robolectric.buildActivity(FullStartActivity::class.java).setup().get()

        val shown = awaitOnMain {
            activity.supportFragmentManager.findFragmentById(R.id.startContainer) as? FullOnboardingFragment
        }

        // The message names whatever fragment the container holds when the check fails, which
        // shows where start-up stopped instead.
        assertNotNull("start did not reach onboarding: " +
                activity.supportFragmentManager.findFragmentById(R.id.startContainer), shown)
    }

    @Test
    fun laterStartWithASavedVehicleOpensMain() {
        val graph = AppUtils.appComponent()
        // Storing the running app's version name and code under these keys is what sets this start
        // apart from the first start in the onboarding test; version!! fails at once if the
        // provider has no version.
        val version = (graph.appDataProvider() as AppDataProviderImpl).version!!
        (graph.preferencesRepository() as PrefsRepositoryImpl).apply {
            put("current version_name", version.versionName)
            put("current version_code", version.versionCode)
        }
        // The save runs on its own thread and join() blocks until it is done, so the vehicle is
        // stored before the activity is built.
        thread { graph.documentRepository().saveVehicleAsset(VehicleAsset(VehicleLicense("7700123456"))) }.join()

        val start = Robolectric.buildActivity(FullStartActivity::class.java).setup().get()
        // Polls until some activity has been started; the returned intent is consumed, so later
        // reads see only the ones started after it.
        val main = awaitOnMain { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

        assertEquals(MainActivity::class.java.name, main?.component?.className)
        // The start screen finishes itself once it hands over to the main screen.
        assertTrue(start.isFinishing)
        val shown = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        // Selecting each tab and idling the looper after each one makes every tab's fragment get
        // created, so the set below holds all four fragment classes only if every tab opened.
        Tab.values().forEach { MainActivity.selectPagerTab(shown, it); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(setOf(FinesListScreenFragment::class, DocumentsFragment::class, InsuranceFragment::class, MoreFragment::class),
                shown.supportFragmentManager.fragments.map { it::class }.toSet())
    }

    @Test
    fun faqDeepLinkOpensQuestionOverMoreTab() {
        // The link carries the question id as its id query parameter; the next two tests take the
        // same path with no id and with another id.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://fines/faq/show?id=q42"))
        val start = Robolectric.buildActivity(FullStartActivity::class.java, link).setup().get()
        val started = shadowOf(RuntimeEnvironment.getApplication())

        // nextStartedActivity takes the last one started: the details screen, then the main screen below it
        val details = awaitOnMain { started.nextStartedActivity }
        // No wait here: the main screen intent was started together with the details intent, so it
        // is already recorded.
        val main = started.nextStartedActivity

        assertEquals(QuestionDetailsActivity::class.java.name, details?.component?.className)
        assertEquals(MainActivity::class.java.name, main?.component?.className)
        // The main screen gets its tab from the Serializable extra under tab.
        assertEquals(Tab.MORE, main?.getSerializableExtra("tab"))
        assertTrue(start.isFinishing)
    }

    @Test
    fun faqDeepLinkWithoutIdIsAPlainStart() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://fines/faq/show"))
        val activity = Robolectric.buildActivity(FullStartActivity::class.java, link).setup().get()

        val shown = awaitOnMain {
            activity.supportFragmentManager.findFragmentById(R.id.startContainer) as? FullOnboardingFragment
        }

        assertNotNull(shown)
        // Without an id the link falls back to the ordinary first start, so no screen is started
        // besides the onboarding fragment.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun faqDeepLinkQuestionIsTheOneTheDetailsScreenShows() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://fines/faq/show?id=pay-1"))
        Robolectric.buildActivity(FullStartActivity::class.java, link).setup()
        val started = shadowOf(RuntimeEnvironment.getApplication())
        val detailsIntent = awaitOnMain { started.nextStartedActivity }

        val details = Robolectric.buildActivity(QuestionDetailsActivity::class.java, detailsIntent).setup().get()
        val content = details.findViewById<WebView>(R.id.questionContent)
        // The details intent is fed into a real QuestionDetailsActivity; the WebView shadow
        // records the last loadDataWithBaseURL call, whose data must be the answer the stub holds
        // for the id pay-1.
        val shown = awaitOnMain { shadowOf(content).lastLoadDataWithBaseURL?.data }

        assertEquals("Да, в течение 20 дней.", shown)
    }

    @Test
    fun addVehicleShortcutOpensAddingOverDocsTab() {
        val app = RuntimeEnvironment.getApplication()
        // createIntent wraps the redirect in an intent for the start screen, the intent a launcher
        // shortcut carries.
        val shortcut = FullStartActivity.createIntent(app, AddVehicleShortcutRedirect())

        Robolectric.buildActivity(FullStartActivity::class.java, shortcut).setup()
        val started = shadowOf(app)
        val adding = awaitOnMain { started.nextStartedActivity }
        val main = started.nextStartedActivity

        // The shortcut intent is sent with ACTION_MAIN, so the redirect has to be read from an
        // intent with that action.
        assertEquals(Intent.ACTION_MAIN, shortcut.action)
        assertEquals(AddVehicleAssetActivity::class.java.name, adding?.component?.className)
        assertEquals(Tab.DOCS, main?.getSerializableExtra("tab"))
    }

    @Test
    fun webContentPushOpensItsUrlOverFinesTab() {
        val app = RuntimeEnvironment.getApplication()
        // The JSON payload gives the address to open; the message is of type OPEN_SCREEN from the
        // API source.
        val push = PushMessage("m-26", "News", "Read it", """{"alternative_url":"https://example.org/news"}""",
                Type.OPEN_SCREEN, Source.API)
        (AppUtils.appComponent().notificationUseCase() as PushRouter).dispatchPushes(mutableListOf(push))
        val tap = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().contentIntent

        // savedIntent is the intent wrapped in the PendingIntent, so building the start screen
        // with it replays the notification tap.
        Robolectric.buildActivity(FullStartActivity::class.java, shadowOf(tap).savedIntent).setup()
        val started = shadowOf(app)
        val web = awaitOnMain { started.nextStartedActivity }
        val main = started.nextStartedActivity

        assertEquals(Tab.FINES, main?.getSerializableExtra("tab"))
        assertEquals(WebActivity::class.java.name, web?.component?.className)
        assertEquals("https://example.org/news", web?.getStringExtra("url"))
    }

    /** The start-up runs on the io scheduler and answers on the main looper. */
    private fun <T> awaitOnMain(probe: () -> T?): T? {
        // Each round idles the main looper and then sleeps 25 ms, for up to 400 rounds, about ten
        // seconds plus looper time; on timeout it returns null instead of failing, so each
        // caller's assertion reports the failure.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(25)
        }
        return null
    }
}
