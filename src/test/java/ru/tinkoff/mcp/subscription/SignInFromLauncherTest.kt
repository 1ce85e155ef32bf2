/*
 * Walks the launcher sign-in end to end with the Device helper against the bank stub. askCode
 * opens onboarding, picks a channel, types the login and waits for the code screen; each test then
 * reads the code the stub recorded as sent and types it. The stub keeps the codes it sent keyed by
 * login and reports which logins are signed in, so the tests check both the screen texts and the
 * stub's state.
 */
package ru.tinkoff.mcp.subscription

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.Device
import ru.talrifen.cards.R
import ru.tinkoff.mcp.confirmation.code.CodeConfirmationActivity
import ru.tinkoff.mcp.subscription.sms.SmsSubscriptionActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import stubs.server.BankApiStub

/** From the launcher: "Вход" on onboarding, by SMS or e-mail, the code the bank sent typed on the code screen. */
@RunWith(RobolectricTestRunner::class)
class SignInFromLauncherTest {

    @get:Rule
    val appProcess = AppProcessRule()

    /**
     * JUnit builds a new instance for each test, so each test gets its own stub, started and
     * stopped around it.
     */
    private val stub = BankApiStub(8080)

    @Before
    fun start() { stub.start() }

    @After
    fun stop() { stub.stop() }

    /**
     * The 120000 ms timeout stops a test after two minutes if a wait never ends.
     */
    @Test(timeout = 120000)
    fun signsInBySmsWithTheCodeSent() {
        val device = askCode("По СМС", R.id.phoneInput, "9035551234")
        // The phone typed as ten digits is expected back with the +7 prefix and its mask.
        assertTrue(device.texts().toString(), device.texts().contains("Код отправлен в СМС\n+7 (903) 555-12-34"))
        // single() fails unless exactly one code was sent; the entry splits into the login it went
        // to and the code.
        val (phone, code) = stub.sentCodes.entries.single()
        device.type(R.id.codeInput, code)

        device.waitForScreen<MainActivity>()
        assertTrue(stub.isSignedIn(phone))
        device.tap("Документы")
        assertTrue(device.texts().toString(), device.texts().contains("+7 (903) 555-12-34"))
    }

    @Test(timeout = 120000)
    fun signsInByEmailWithTheCodeSent() {
        val device = askCode("По почте", R.id.emailInput, "d.petrov@example.org")
        assertTrue(device.texts().toString(), device.texts().contains("Код отправлен на почту\nd.petrov@example.org"))
        device.type(R.id.codeInput, stub.sentCodes.getValue("d.petrov@example.org"))

        device.waitForScreen<MainActivity>()
        assertTrue(stub.isSignedIn("d.petrov@example.org"))
        device.tap("Документы")
        assertTrue(device.texts().toString(), device.texts().contains("d.petrov@example.org"))
    }

    @Test(timeout = 120000)
    fun aWrongOrExpiredCodeIsRefusedAndANewCodeAskedAfterBackSignsIn() {
        val device = askCode("По СМС", R.id.phoneInput, "9035551234")
        val (phone, sent) = stub.sentCodes.entries.single()
        // Adding one modulo 10000 and padding to four digits always gives a four-digit code other
        // than the sent one: a sent 9999 becomes 0000, and a sent 0042 becomes 0043.
        device.type(R.id.codeInput, ((sent.toInt() + 1) % 10000).toString().padStart(4, '0'))
        assertTrue(device.texts().toString(), device.texts().contains("Неверный код подтверждения"))
        device.tap("ОК")
        assertFalse(stub.isSignedIn(phone))

        // Expiring the codes in the stub makes the right code fail too, with the expiry message
        // instead of the wrong-code one.
        stub.expireSentCodes()
        device.type(R.id.codeInput, sent)
        assertFalse(stub.isSignedIn(phone))
        device.waitFor { find("Срок действия кода истёк") }
        device.tap("ОК")

        // Going back from the code screen must land on the SMS screen, where tapping continue asks
        // for a new code.
        device.back()
        assertEquals(SmsSubscriptionActivity::class.java, device.top.javaClass)
        assertFalse(stub.isSignedIn(phone))
        device.tapId(R.id.continueBtn).waitForScreen<CodeConfirmationActivity>()
        // getValue reads whatever code the stub now holds for the phone, which is the one sent by
        // the second request.
        device.type(R.id.codeInput, stub.sentCodes.getValue(phone))
        device.waitForScreen<MainActivity>()
        assertTrue(stub.isSignedIn(phone))
    }

    private fun askCode(channel: String, field: Int, login: String): Device {
        val device = Device().launch()
        device.tap("Вход")
        device.tap(channel)
        device.type(field, login)
        device.tapId(R.id.continueBtn)
        device.waitForScreen<CodeConfirmationActivity>()
        return device
    }
}
