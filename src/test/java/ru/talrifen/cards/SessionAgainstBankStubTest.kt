/*
 * Runs the real SessionManager against a local BankApiStub through Retrofit with the envelope call
 * adapter. It checks that a session comes from the bank, is reused on the next request and does
 * not by itself authorize the user. Trampoline schedulers make requireSession finish on the
 * calling thread, and the stub is always stopped in finally.
 */
package ru.talrifen.cards

import android.content.Context
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import ru.tinkoff.mcp.data.repository.security.SecurityServiceImpl
import ru.tinkoff.mcp.data.time.TimeServiceImpl
import stubs.server.BankApiStub
import org.junit.Rule

@RunWith(RobolectricTestRunner::class)
class SessionAgainstBankStubTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun sessionIsFetchedFromTheBankAndKeptWhileValid() {
        val stub = BankApiStub(0).start()
        try {
            val retrofit = Retrofit.Builder().baseUrl(stub.baseUrl)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(EnvelopeCallAdapterFactory()).build()
            val context: Context = RuntimeEnvironment.getApplication()
            val network = ConnectivityInfo(context)
            // Returns null for every envelope, so no call here yields a confirmation.
            val noConfirmation = object : ConfirmationMapper {
                override fun createConfirmation(envelope: Envelope<*>) = null
            }
            val deauthorize = object : DeauthorizeUserUseCase {
                override fun clearUserData() {}
            }
            val security = SecurityServiceImpl(retrofit, deauthorize, network, noConfirmation)
            val time = TimeServiceImpl(retrofit, deauthorize, network, noConfirmation)
            val serverTime = object : ObtainTimeUseCase {
                // The current time is read from the stub through TimeServiceImpl, not from the
                // device clock.
                override fun getCurrentTime() = time.now()
            }
            val sessions = SessionManager(ExpireTimePrefs(PrefsRepositoryImpl(context)), security, serverTime,
                Base64Codec(), Schedulers.trampoline(), Schedulers.trampoline())

            val session = sessions.requireSession()
            assertTrue(session.startsWith("stub-"))
            // The second request comes right after the first, while the new session is current,
            // and must return that same session.
            assertEquals(session, sessions.requireSession())
            // Holding a session alone must not count as being authorized.
            assertFalse(sessions.isAuthorized(true))
        } finally {
            stub.stop()
        }
    }
}
