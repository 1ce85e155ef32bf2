/*
 * Checks that onConfirmation returns a result that arrives while the confirmation screen is still
 * being started, before the call could begin waiting for it.
 */
package ru.talrifen.mcp.network

import android.content.ContextWrapper
import android.content.Intent
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.talrifen.cards.AppProcessRule
import ru.tinkoff.core.model.payload.Payload
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationType

@RunWith(RobolectricTestRunner::class)
class ConfirmationListenerTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun aResultReportedAsTheScreenStartsIsReturned() {
        val confirmed = Payload<Any>()
        // lateinit lets the wrapper's startActivity refer to the listener that the wrapper itself
        // is passed into.
        lateinit var listener: ConfirmationListener
        listener = ConfirmationListener(object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            // Reports the confirmed payload synchronously, from inside the start call.
            override fun startActivity(intent: Intent) = listener.setNewPayload(confirmed)
        })
        val request = Payload<Any>().apply { confirmations = listOf(ConfirmationType.LOOP) }
        var returned: Payload<*>? = null
        // Runs on a daemon thread that is joined for at most 5 seconds. A call that blocks for
        // good leaves returned null and fails the assertion instead of hanging the run.
        Thread { returned = listener.onConfirmation(request) }.apply { isDaemon = true; start(); join(5000) }
        assertSame(confirmed, returned)
    }
}
