/*
 * Runs the login-channel switch and the push-channel use cases from the app graph against a
 * BankApiStub on port 8080, with the config synced before each test. A login is signed up in two
 * rounds of startSwitch. The first round carries only the login and must end in onConfirmed. The
 * second carries the one code the stub recorded and must end in onSuccess. Events turns callbacks
 * into labels, and every wait counts those labels. The push test toggles the channel three times
 * and checks the store and the saved car after each step.
 */
package ru.talrifen.cards

import android.app.Notification
import android.app.NotificationManager
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.domain.push.Source
import ru.tinkoff.mcp.domain.push.Type
import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.confirmation.FailedConfirmationException
import ru.tinkoff.mcp.domain.document.DeliveryChannel
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.domain.document.subscription.PushChannelUseCaseImpl
import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl
import ru.tinkoff.mcp.document.DocumentsFragment
import ru.tinkoff.mcp.domain.security.LoginType
import stubs.server.BankApiStub

/** An anonymous user subscribes by phone or e-mail (the bank's code signs them up); push on/off and a received push. */
@RunWith(RobolectricTestRunner::class)
class SubscribeByLoginAgainstBankStubTest {

    @get:Rule
    val appProcess = AppProcessRule()

    /**
     * JUnit makes a new test instance for each test method, so every test starts its own
     * BankApiStub object, and the sentCodes read below belong to that object.
     */
    private val stub = BankApiStub(8080)

    @Before
    fun start() {
        stub.start()
        // The sync must finish before any test body runs; blockingAwait rethrows a failed sync, so
        // the test fails in setup rather than midway.
        AppUtils.appComponent().syncConfigUseCase().sync().blockingAwait()
    }

    @After
    fun stop() {
        // @After runs even when the test fails, so the stub is stopped after every test.
        stub.stop()
    }

    @Test
    fun phoneIsSignedUpWithTheSmsCode() {
        // The subscribe helper asserts the two-round exchange itself; this test only checks the
        // outcome: an authorized session and the phone stored exactly as typed.
        subscribe(LoginType.PHONE, "+79161234567")
        val app = AppUtils.appComponent()
        assertTrue(app.sessionManager().isAuthorized(false))
        assertEquals("+79161234567", app.personalInfoInteractor().getPhone())
    }

    @Test
    fun emailIsSignedUpWithTheCodeFromTheLetter() {
        // Same flow with the e-mail login type; the stored e-mail must equal the login exactly.
        subscribe(LoginType.EMAIL, "driver@example.ru")
        val app = AppUtils.appComponent()
        assertTrue(app.sessionManager().isAuthorized(false))
        assertEquals("driver@example.ru", app.personalInfoInteractor().getEmail())
    }

    @Test
    fun aWrongSmsCodeKeepsTheRequestForTheRightOne() {
        // The callback property is set on the implementation, which is why the cast is needed; any
        // other bound implementation would fail here with ClassCastException.
        val switch = AppUtils.appComponent().switchAuthorizeChannelUseCase() as SwitchAuthorizeChannelUseCaseImpl
        val events = Events().also { switch.callback = it }
        switch.setLoginType(LoginType.PHONE)
        switch.enterLogin("+79161234567")
        switch.startSwitch()
        // The first round carries only the login and must produce exactly one event, onConfirmed,
        // recorded as code requested.
        idleMainUntil { events.seen.size == 1 }
        // The test expects the server to reject this code: the round must end in onCancelled,
        // recorded as wrong code, and leave the session unauthorized.
        switch.enterServerConfirmation("12")
        switch.startSwitch()
        idleMainUntil { events.seen.size == 2 }
        assertFalse(AppUtils.appComponent().sessionManager().isAuthorized(false))
        // single() throws unless the stub recorded exactly one code, so the rejected attempt must
        // not have caused a second code to be sent; that one code is accepted in a third round.
        switch.enterServerConfirmation(stub.sentCodes.values.single())
        switch.startSwitch()
        idleMainUntil { events.seen.size == 3 }
        // The full order is code requested, wrong code, success; any extra callback such as
        // onError would add a label and break both this list and the size-based waits.
        assertEquals(listOf("code requested", "wrong code", "success"), events.seen)
        assertTrue(AppUtils.appComponent().sessionManager().isAuthorized(false))
    }

    @Test
    fun pushIsSwitchedOffAndOnForTheSavedCar() {
        val app = AppUtils.appComponent()
        // The car is saved off the main thread through onIo; the push toggles below act on this
        // one saved car.
        onIo { app.saveDocumentUseCase().addVehicleAsset(VehicleAsset(VehicleLicense("7701123456").apply { licensePlate = "А123ВС77" })) }
        // The stored car is re-read on each call, so every assertion sees the state after the
        // latest toggle; single() requires exactly one saved vehicle, and !! requires a
        // subscription on its license.
        val car = { onIo { app.documentRepository().getVehicleAssets().blockingFirst().single().vehicleLicense.subscription!! } }
        // The use case comes from a fresh fragment's presenter and is cast so its view and state
        // can be set directly.
        val push = DocumentsFragment().providePresenter().pushChannelUseCase as PushChannelUseCaseImpl
        val done = mutableListOf<String>()
        // Outcomes are recorded as labels; onStart adds nothing, so done.size counts only finished
        // calls.
        push.view = object : PushChannelUseCase.View {
            override fun onStart() {}
            override fun onSuccess() { done += "ok" }
            override fun onFinishInputCodeForEnablePush() { done += "asks user" }
            override fun onError(error: Throwable) { done += "error: $error" }
        }
        // The store is marked subscribed, so the first subscribe call acts as a switch-off.
        app.deliveryChannelStore().setPushSubscription(true)
        // The first call stops at onFinishInputCodeForEnablePush, recorded as asks user, and the
        // channel is not changed yet.
        push.subscribe()
        idleMainUntil { done.size == 1 }
        (push.getState() as PushChannelUseCaseImpl.StateImpl).enteredUserConfirmation = true
        // With enteredUserConfirmation set on the state, as if the user had answered, the same
        // call now completes with onSuccess.
        push.subscribe()
        idleMainUntil { done.size == 2 }
        assertEquals(listOf("asks user", "ok"), done)
        // Trace: the store starts true and turns false after the confirmed call, and the car keeps
        // only DIRECT_REQUEST.
        assertFalse(app.deliveryChannelStore().isPushSubscribed())
        assertEquals(setOf(DeliveryChannel.DIRECT_REQUEST), car().deliveryChannels)
        // The third call starts from an unsubscribed store and must switch push back on in one
        // step, since the wait expects just one more label; PUSH is then added next to
        // DIRECT_REQUEST.
        push.subscribe()
        idleMainUntil { done.size == 3 }
        assertTrue(app.deliveryChannelStore().isPushSubscribed())
        assertEquals(setOf(DeliveryChannel.DIRECT_REQUEST, DeliveryChannel.PUSH), car().deliveryChannels)
    }

    @Test
    fun aReceivedPushIsShownAsANotification() {
        // The cast is needed because dispatchPushes is called on the router implementation.
        val router = AppUtils.appComponent().notificationUseCase() as PushRouter
        // One message of type UNKNOWN from API is dispatched; onIo blocks until dispatchPushes
        // returns, and only then is the notification list read.
        onIo { router.dispatchPushes(mutableListOf(PushMessage("m-1", "Штрафы", "Новый штраф на А123ВС77", null, Type.UNKNOWN, Source.API))) }
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // single() requires exactly one notification for the one message, and its text extra must
        // be the message's third constructor argument.
        val shown = shadowOf(notifications).allNotifications.single()
        assertEquals("Новый штраф на А123ВС77", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    /**
     * Runs work on the io scheduler and blocks the calling thread until its value arrives; an
     * exception thrown by work is rethrown by blockingGet, and a null result fails because
     * fromCallable does not accept null.
     */
    private fun <T> onIo(work: () -> T): T = Single.fromCallable(work).subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Shared two-round sign-up; it returns with the session signed up for the given login type, or
     * fails on the first unexpected label.
     */
    private fun subscribe(type: LoginType, login: String) {
        val switch = AppUtils.appComponent().switchAuthorizeChannelUseCase() as SwitchAuthorizeChannelUseCaseImpl
        val events = Events().also { switch.callback = it }
        switch.setLoginType(type)
        switch.enterLogin(login)
        switch.startSwitch()
        // Waits for the first label and requires it to be the only one: code requested.
        idleMainUntil { events.seen.isNotEmpty() }
        assertEquals(listOf("code requested"), events.seen)
        // The one code the stub recorded for this login is entered for the second round.
        switch.enterServerConfirmation(stub.sentCodes.values.single())
        switch.startSwitch()
        // Any second label ends the wait; it must be success, so an error or wrong-code outcome
        // fails with its label shown in the assertion message.
        idleMainUntil { events.seen.size > 1 }
        assertEquals("success", events.seen[1])
    }

    /**
     * Maps every ConfirmationCallback method to a short label in call order; onStart records
     * nothing, so the waits count outcomes rather than starts.
     */
    private class Events : ConfirmationCallback {
        val seen = mutableListOf<String>()
        override fun onConfirmed(confirmation: Confirmation) { seen += "code requested" }
        override fun onCancelled() { seen += "wrong code" }
        override fun onConfirmationFailed(exception: FailedConfirmationException) { seen += "failed: $exception" }
        override fun onPrepared() { seen += "asks user" }
        override fun onStart() {}
        override fun onSuccess() { seen += "success" }
        override fun onError(throwable: Throwable) { seen += "error: $throwable" }
        override fun onCompleted() { seen += "no documents" }
        override fun onReset() { seen += "login required" }
    }
}
