/*
 * Checks that a security token given to the configurator is saved in prefs under
 * PushRepository.last_security_token and handed exactly once to the registration delegate. The
 * real prefs and repository run on trampoline schedulers, so the work finishes before the
 * assertions. The other collaborators are inert objects.
 */
package ru.talrifen.cards

import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.push.PushEnvironments
import org.junit.Rule

@RunWith(RobolectricTestRunner::class)
class PushTokenRegistrationTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun securityTokenIsStoredAndQueuedForRegistration() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = PrefsRepositoryImpl(context)
        // Records every enqueued token, so a second registration would show up as a second element
        // and fail the equality check.
        val queued = mutableListOf<String>()
        val registrar = object : RegisterForPushNotificationDelegate {
            override fun enqueueRegistration(securityToken: String) {
                queued += securityToken
            }
        }
        val pushes = object : PushHandleUseCase {
            override fun processPush(pushMessage: PushMessage) {}
            override fun setSecurityToken(securityToken: String) {}
        }
        val deviceIds = object : DeviceDataProvider {
            override fun getKey() = "key"
            override fun getDeviceId() = "device"
        }
        // The API and push sides both use MOCK environments. The error reporter discards errors,
        // so a failure shows only in the asserted values.
        val configurator = ListenerAdapter(context, ApiEnvironmentFactory.forEnvironment("MOCK"), object : ErrorReporter {
            override fun report(error: Throwable) {}
        }, deviceIds, PushEnvironments.MOCK, pushes,
            PushTokenUseCaseImpl(PushRepositoryImpl(prefs), registrar, Schedulers.trampoline(), Schedulers.trampoline()))

        configurator.configure()
        configurator.onSecurityToken("token-1")

        assertEquals("token-1", prefs.get<String>("PushRepository.last_security_token"))
        assertEquals(listOf("token-1"), queued)
    }
}
