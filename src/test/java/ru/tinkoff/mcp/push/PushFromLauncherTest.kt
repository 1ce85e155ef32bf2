/*
 * Drives the app's push handling end to end under Robolectric against a local bank API stub, which
 * is started before and stopped after each test. Each test starts from withACar, which registers
 * one car and lands on the main screen. Pushes go to the real messaging service through deliver,
 * posted notifications are read back from the shadow NotificationManager, and taps and swipes
 * replay the notification's own PendingIntents. Results are checked from the device's screens and
 * from the stub's recorded push statuses, channels, devices and tokens.
 */
package ru.tinkoff.mcp.push

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.BroadcastReceiver
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Parcel
import androidx.work.WorkManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.Device
import ru.talrifen.cards.R
import ru.tinkoff.mcp.document.creation.AddVehicleAssetActivity
import ru.tinkoff.mcp.fine.details.FineDetailsActivity
import ru.tinkoff.mcp.payment.FioPayActivity
import ru.tinkoff.mcp.payment.pay.FullPayActivity
import ru.tinkoff.mcp.payment.pay.PayActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.web.WebActivity
import stubs.server.BankApiStub

/**
 * Push notifications as a user meets them: switched on and off on the documents tab, and pushes handed to the app's
 * messaging service (the one the package manager gives for Firebase's MESSAGING_EVENT) shown as notifications whose
 * taps open their screens.
 */
@RunWith(RobolectricTestRunner::class)
class PushFromLauncherTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var stub: BankApiStub
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The getter is re-evaluated on each access, so a waitFor block that reads it sees
     * notifications posted since its last try.
     */
    private val shown get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun startStub() {
        stub = BankApiStub(8080).start()
    }

    @After
    fun stopStub() = stub.stop()

    @Test
    fun pushIsSwitchedOnAndOffOnTheDocumentsTabWithTheAppsQuestion() {
        val device = withACar().tapId(R.id.action_nav_docs)

        device.tapId(R.id.subscribePush)
        // The first tap subscribes without a question, and the stub's recorded channels for the
        // app's channel then contain "Push".
        device.waitFor { channels()?.takeIf { "Push" in it } }
        device.tapId(R.id.subscribePush)
        // The second tap unsubscribes, which only goes ahead after the confirmation question is
        // answered.
        device.waitFor { device.find("Отключить push-уведомления?") }
        device.tap("Отключить")

        // After unsubscribing, the channel value still has to come back as exactly
        // "DirectRequest", not merely lose "Push".
        assertEquals("DirectRequest", device.waitFor { channels()?.takeIf { "Push" !in it } })
        assertNull("a progress dialog stays up", device.find("Отключить"))
    }

    @Test
    fun aBankPushShowsItsNotificationAndItsTapOpensTheFine() {
        val device = withACar()
        deliver("bank", "source" to "api", "messageId" to "m-1", "title" to "Новый штраф", "shortMessage" to "Штраф 250 ₽",
                "type" to "OPEN_SCREEN", "payload" to """{"deeplink":"tinkoffmcp://fines/fine/show?uin=18810177200000000011"}""")
        // The notification is found by its text, and waitFor's non-null result is what gets
        // tapped.
        val notification = device.waitFor { shown.firstOrNull { it.text() == "Штраф 250 ₽" } }
        // The stub marks the message delivered once the push is shown, and read only after the
        // notification is opened.
        assertEquals("delivered", device.waitFor { stub.pushStatuses["m-1"] })
        device.open(shadowOf(notification.contentIntent).savedIntent)

        device.waitForScreen<FineDetailsActivity>()
        assertEquals("read", device.waitFor { stub.pushStatuses["m-1"]?.takeIf { it == "read" } })
    }

    /** Each kind of push the app handles, handed over as Firebase does; its notification's tap opens its screen. */
    @Test
    fun eachKindOfPushShowsItsNotificationAndItsTapOpensItsScreen() {
        val device = withACar()
        val subscription = stub.subscriptionIds.single()
        val fine = "18810177200000000011"
        // A curried check: onTab(id) gives a predicate that holds when MainActivity is on top with
        // the bottom bar's item id selected.
        val onTab = { tab: Int -> { top: Activity -> top is MainActivity && device.view<BottomNavigationView>(R.id.navigationBar)?.selectedItemId == tab } }
        val kinds = listOf(
                Triple("OPEN_SCREEN", """{"deeplink":"tinkoffmcp://fines/fine/show?uin=$fine"}""", { top: Activity -> top is FineDetailsActivity }),
                Triple("OPEN_SCREEN", """{"deeplink":"exampleapp://fines/avto/"}""", { top: Activity -> top is AddVehicleAssetActivity }),
                Triple("OPEN_SCREEN", """{"deeplink":"exampleapp://fines/home/"}""", onTab(R.id.action_nav_fines)),
                Triple("OPEN_SCREEN", """{"alternative_url":"https://example.org/news"}""", { top: Activity -> top is WebActivity }),
                Triple("BUY_INSURANCE", """{"id":"osago"}""", onTab(R.id.action_nav_insurance)),
                Triple("PENALTIES", """{"billId":"$fine","subscriptionId":"$subscription"}""", { top: Activity -> top is FineDetailsActivity }),
                Triple("PAY_FINE", """{"billId":"$fine","subscriptionId":"$subscription"}""",
                        { top: Activity -> top is PayActivity || top is FullPayActivity || top is FioPayActivity }),
                Triple("DELAYED_PAYMENT_FAILED", """{"billId":"$fine"}""", { top: Activity -> top is FineDetailsActivity }),
                Triple("UNKNOWN", null, onTab(R.id.action_nav_fines)))
        val failed = mutableListOf<String>()
        // Each push gets its own messageId k-i and text "Пуш i", so its notification can be told
        // apart from those of earlier kinds.
        kinds.forEachIndexed { i, (type, payload, opened) ->
            val text = "Пуш $i"
            // The spread adds "payload" only when one is given, so UNKNOWN arrives with no payload
            // key at all rather than an empty one.
            deliver("bank", "source" to "api", "messageId" to "k-$i", "title" to type, "shortMessage" to text, "type" to type,
                    *listOfNotNull(payload?.let { "payload" to it }).toTypedArray())
            // Failures are collected rather than thrown, so every kind is tried and the final
            // assertion lists all kinds that broke.
            check(failed, "$type $payload", device, text, opened)
        }
        assertEquals("pushes: $failed", emptyList<String>(), failed)
    }

    /**
     * At start the app registers the device with the push server and hands its security token to the bank; a push
     * server's push (one without a source) makes the app fetch the device's messages, which show as notifications: a
     * tap opens the fines tab, a swipe marks the message read. The push server sees them received too.
     */
    @Test
    fun theDeviceRegistersForPushAndPushServerMessagesShowAsNotifications() {
        val device = withACar()
        // The single device the app registered with the push server is identified by its address,
        // the only key in the stub's map.
        val address = device.waitFor { stub.pushDevices.keys.singleOrNull() }
        assertTrue(device.waitFor { stub.isPushSubscribed(address).takeIf { it } })
        // The registration work is delayed, so it only runs when its scheduled job is started by
        // hand.
        jobSchedulerRuns(device, "register_for_push_notification_worker")
        assertTrue(device.waitFor { stub.pushTokens.values.singleOrNull() }.isNotEmpty())

        val found = stub.queuePushServerMessage(address, "Новые штрафы", "Найдено 2 штрафа")
        val paid = stub.queuePushServerMessage(address, "Штраф оплачен", "Штраф 250 ₽ оплачен")
        // Only the second message's id is delivered, yet both queued messages must show up,
        // because the push makes the app fetch every waiting message for the device.
        deliver("YOUR_SENDER_ID", "serverMessageId" to paid)
        val tapped = device.waitFor { shown.firstOrNull { it.text() == "Новые штрафы" } }
        val swiped = device.waitFor { shown.firstOrNull { it.text() == "Штраф оплачен" } }
        assertEquals(mapOf(found to "received", paid to "received"), stub.pushServerStatuses)
        device.open(shadowOf(tapped.contentIntent).savedIntent)
        device.waitFor { device.view<BottomNavigationView>(R.id.navigationBar)?.takeIf { it.selectedItemId == R.id.action_nav_fines } }

        // The read status is sent by network-bound work, which stays waiting until the network
        // reports itself validated.
        online()
        swipeAway(swiped)
        assertEquals("read", device.waitFor { stub.pushServerStatuses[paid]?.takeIf { it == "read" } })
    }

    @Test
    fun anOpenScreenPushWithAnUnknownLinkAndNoAddressShowsNoNotification() {
        val device = withACar()
        deliver("bank", "source" to "api", "messageId" to "u-1", "title" to "?", "shortMessage" to "Ссылка не отсюда",
                "type" to "OPEN_SCREEN", "payload" to """{"deeplink":"exampleapp://elsewhere/"}""")
        // The second push serves as a marker: once its notification shows, the first push has had
        // its turn, so its absence is meaningful.
        deliver("bank", "source" to "api", "messageId" to "u-2", "title" to "!", "shortMessage" to "Следом",
                "type" to "OPEN_SCREEN", "payload" to """{"deeplink":"exampleapp://fines/home/"}""")

        device.waitFor { shown.firstOrNull { it.text() == "Следом" } }
        assertFalse(shown.any { it.text() == "Ссылка не отсюда" })
    }

    /**
     * Throwable is caught so that assertion and time-out errors from waitFor are recorded under
     * the push's kind instead of ending the loop.
     */
    private fun check(failed: MutableList<String>, kind: String, device: Device, text: String, opened: (Activity) -> Boolean) {
        try {
            val notification = device.waitFor { shown.firstOrNull { it.text() == text } }
            device.open(shadowOf(notification.contentIntent).savedIntent)
            device.waitFor { device.top.takeIf(opened) }
        } catch (e: Throwable) {
            failed += "$kind: ${e.message}"
        }
    }

    /** The system's job scheduler starts WorkManager's job for the unique work [name] (delayed work runs only so) once it is due. */
    private fun jobSchedulerRuns(device: Device, name: String) {
        val jobs = app.getSystemService(JobScheduler::class.java)!!
        val job = device.waitFor {
            // WorkManager's ids for the unique work are matched against the work-spec id that each
            // pending job carries in its extras.
            val ids = WorkManager.getInstance().getWorkInfosForUniqueWork(name).get().map { it.id.toString() }
            jobs.allPendingJobs.firstOrNull { it.extras.getString("EXTRA_WORK_SPEC_ID") in ids }
        }
        // The job's own service class is built and created, so the job runs the way the scheduler
        // would start it.
        val service = Robolectric.buildService(Class.forName(job.service.className).asSubclass(JobService::class.java)).create().get()
        // JobParameters has no public constructor, so the constructor with 13 parameters is called
        // reflectively with the job's id, extras and transient extras, and null, zero or false for
        // the rest.
        val params = JobParameters::class.java.constructors.single { it.parameterCount == 13 }
                .newInstance(null, null, job.id, job.extras, job.transientExtras, null, 0, false, false, false, null, null, null)
        service.onStartJob(params as JobParameters)
    }

    /** The device's network is up and validated, as an online device reports it (the app's network-bound work waits for that). */
    private fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork!!
        // Robolectric is given capabilities with both INTERNET and VALIDATED, since work that
        // needs a connected network checks for a validated one.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        // Each callback the app has registered is told of the change directly, so listeners that
        // are already waiting react to it.
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(network, capabilities) }
    }

    /** The user swipes [notification] away: the system hands its delete intent, parcelled, to the receiver it names. */
    private fun swipeAway(notification: Notification) {
        val parcel = Parcel.obtain()
        // The intent is written to a Parcel and read back so the receiver gets unparcelled extras,
        // as it would from the system.
        shadowOf(notification.deleteIntent).savedIntent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The app's class loader lets the receiver read Parcelable extras of the app's own classes
        // from the recreated intent.
        val intent = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(app.classLoader) }
        parcel.recycle()
        // Exactly one receiver has to match the delete intent; it is instantiated by reflection
        // and invoked directly.
        val receiver = app.packageManager.queryBroadcastReceivers(intent, 0).single().activityInfo.name
        (Class.forName(receiver).newInstance() as BroadcastReceiver).onReceive(app, intent)
    }

    /**
     * Returns null when the notification has no text extra, which never matches a searched text.
     */
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /**
     * Returns null unless the stub holds exactly one device's channel map, and null as well when
     * that map lacks the app's channel.
     */
    private fun channels(): String? = stub.notificationChannels.values.singleOrNull()?.get("gibdd-online-rf")

    /**
     * Registers one car through the start screen and returns once the main screen is up; every
     * test begins here.
     */
    private fun withACar(): Device = Device().launch().apply {
        type(R.id.vehicleLicense, "7700123456")
        type(R.id.licensePlateView, "А123ВС77")
        tap("Проверить штрафы")
        waitForScreen<MainActivity>()
    }

    /** Firebase hands a push to the service the package manager gives for MESSAGING_EVENT. */
    private fun deliver(from: String, vararg data: Pair<String, String>) {
        // RemoteMessage is built from a Bundle, so "from" and each data pair become plain string
        // entries of the message.
        messagingService().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", from)
            data.forEach { (key, value) -> putString(key, value) }
        }))
    }

    private fun messagingService(): FirebaseMessagingService {
        // The service is resolved from the manifest by the Firebase action, limited to the app's
        // package; single() fails if none or several match.
        val found = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        val type = Class.forName(found.single().serviceInfo.name).asSubclass(FirebaseMessagingService::class.java)
        return Robolectric.buildService(type).create().get()
    }
}
