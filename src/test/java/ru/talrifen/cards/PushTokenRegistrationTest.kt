/*
 * Drives the push setup through a ListenerAdapter built with fakes for error reporting, device ids
 * and push handling, and with real token storage on preferences. One test feeds in a security
 * token and checks that it is stored under the repository's key and handed to the registration
 * queue. The other runs against a local bank stub on port 8080. It swaps the Firebase token while
 * the stub is down and checks that the refresh after a restart registers the new token.
 */
package ru.talrifen.cards

import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.push.PushEnvironments
import org.junit.Rule
import stubs.server.BankApiStub

@RunWith(RobolectricTestRunner::class)
class PushTokenRegistrationTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun securityTokenIsStoredAndQueuedForRegistration() {
        val prefs = PrefsRepositoryImpl(context)
        val queued = mutableListOf<String>()
        // The lambda records every token passed to enqueueRegistration, in order.
        val configurator = pushClient(prefs) { queued += it }

        // configure runs before the token arrives, as it does at app start.
        configurator.configure()
        configurator.onSecurityToken("token-1")

        assertEquals("token-1", prefs.get<String>("PushRepository.last_security_token"))
        assertEquals(listOf("token-1"), queued)
    }

    /**
     * The device is registered at start; then Firebase hands out a new token while the push server cannot be
     * reached, and the refresh after that still tells the server the new token.
     */
    @Test
    fun aNewTokenIsRegisteredOnTheRefreshAfterARegistrationThatFailed() {
        var server = BankApiStub(8080).start()
        try {
            pushClient(PrefsRepositoryImpl(context)) {}.configure()
            // Polls up to 400 times at 25 ms, about 10 seconds, for the start-up registration to
            // reach the stub.
            repeat(400) { if (server.pushDevices.isEmpty()) Thread.sleep(25) }
            assertEquals(1, server.pushDevices.size)

            // Deleting the token makes the next getToken hand out a new one.
            FirebaseInstanceId.getInstance().deleteToken(PushEnvironments.MOCK.senderId, "FCM")
            server.stop()
            // With the stub stopped, the refresh must throw.
            assertTrue(runCatching { PushNotificationManager.refreshRegistration(context) }.isFailure)
            // A fresh stub starts with no devices, so the single device checked below can only
            // come from the refresh that follows.
            server = BankApiStub(8080).start()
            PushNotificationManager.refreshRegistration(context)

            // The token Firebase now holds is compared with the push address of the only
            // registered device; singleOrNull gives null when the stub has no device or more than
            // one.
            val token = FirebaseInstanceId.getInstance().getToken(PushEnvironments.MOCK.senderId, "FCM")
            assertEquals(token, server.pushDevices.values.singleOrNull()?.get("pnsPushAddress")?.asString)
        } finally {
            // server is a var, so this stops whichever stub was started last.
            server.stop()
        }
    }

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Both schedulers are trampoline, so the token use case runs its work on the calling thread
     * and its results are visible as soon as each call returns.
     */
    private fun pushClient(prefs: PrefsRepositoryImpl, enqueue: (String) -> Unit): ListenerAdapter {
        val registrar = object : RegisterForPushNotificationDelegate {
            override fun enqueueRegistration(securityToken: String) = enqueue(securityToken)
        }
        val pushes = object : PushHandleUseCase {
            override fun processPush(pushMessage: PushMessage) {}
            override fun setSecurityToken(securityToken: String) {}
        }
        val deviceIds = object : DeviceDataProvider {
            override fun getKey() = "key"
            override fun getDeviceId() = "device"
        }
        val configurator = ListenerAdapter(context, ApiEnvironmentFactory.forEnvironment("MOCK"), object : ErrorReporter {
            override fun report(error: Throwable) {}
        }, deviceIds, PushEnvironments.MOCK, pushes,
            PushTokenUseCaseImpl(PushRepositoryImpl(prefs), registrar, Schedulers.trampoline(), Schedulers.trampoline()))
        return configurator
    }
}
