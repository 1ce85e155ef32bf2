/*
 * Opens the SMS sign-in screen directly from its auth intent in a process whose network config has
 * been cleared, types a phone and checks that continuing starts the code confirmation screen. The
 * phone is set through the field's inner edit text so the mask applies. Idling the main looper
 * before the click lets the screen's text handling run first.
 */
package ru.tinkoff.mcp.subscription

import android.os.Looper
import android.widget.Button
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.R
import ru.talrifen.cards.idleMainUntil
import ru.tinkoff.mcp.confirmation.code.CodeConfirmationActivity
import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl
import ru.tinkoff.mcp.subscription.sms.SmsSubscriptionActivity
import ru.tinkoff.mcp.widget.PhoneEditText
import stubs.server.BankApiStub

/** At a first start, before the first config sync: the typed phone (as the field masks it) is checked against the built-in config. */
@RunWith(RobolectricTestRunner::class)
class SmsSubscriptionScreenTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val stub = BankApiStub(8080)

    @Before
    fun start() {
        stub.start()
        // a fresh process has no config from the bank yet (the field outlives the App between tests)
        ConfigRepositoryImpl.networkConfig = null
    }

    @After
    fun stop() { stub.stop() }

    /**
     * The 60000 ms timeout fails the test after a minute if the wait never ends.
     */
    @Test(timeout = 60000)
    fun phoneEnteredBeforeTheConfigSyncAsksForTheSmsCode() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(SmsSubscriptionActivity::class.java,
            SmsSubscriptionActivity.createAuthIntent(app)).setup().get()

        screen.findViewById<PhoneEditText>(R.id.phoneInput)!!.editTextField.setText("9161234567")
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<Button>(R.id.continueBtn)!!.performClick()
        // peekNextStartedActivity leaves the intent in place, so the assertion below can still
        // take it with nextStartedActivity.
        idleMainUntil { shadowOf(screen).peekNextStartedActivity() != null }

        assertEquals(CodeConfirmationActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
