package ru.talrifen.cards

import android.os.Looper
import io.reactivex.Single
import org.robolectric.Shadows.shadowOf
import ru.tinkoff.mcp.payment.pay.PayActivity

/** Runs the main looper (where the app's use cases post their results) until [done] holds. */
fun idleMainUntil(done: () -> Boolean) {
    // 20 s cap, after which the wait fails instead of hanging the test.
    val deadline = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for the main thread" }
        // idle runs only what is due now; the sleep gives background threads time to post more.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

fun <T> Single<T>.awaitOnMain(): T {
    // Subscribed on the calling thread; values arrive as the main looper is idled.
    val observer = test()
    idleMainUntil { observer.valueCount() > 0 || observer.errorCount() > 0 }
    // An error fails the test instead of returning a value.
    observer.assertNoErrors()
    return observer.values()[0]
}

/** Idles the main looper until [probe] gives a value (up to 600 rounds of 25 ms). */
fun <T : Any> await(probe: () -> T?): T {
    repeat(600) {
        shadowOf(Looper.getMainLooper()).idle()
        probe()?.let { return it }
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

/** Room refuses the main thread: database work runs on the app's io scheduler while the main looper is idled. */
fun <T : Any> onIo(block: () -> T): T {
    // Only the io scheduler runs the block, so the test thread can keep idling the main looper
    // meanwhile.
    val result = Single.fromCallable(block).subscribeOn(AppUtils.appComponent().ioScheduler()).test()
    await { result.takeIf { it.valueCount() + it.errorCount() > 0 } }
    // single() fails unless exactly one value came.
    return result.assertNoErrors().values().single()
}

/** Types a card on the pay screen as a user does: a field at a time, each taken by the pay use case before the next. */
fun PayActivity.typeCard(number: String, date: String, cvc: String) = with(cardFragment.editCard) {
    val entered = { presenter.payUseCase.observeCard().blockingFirst().value?.enteredCard }
    cardNumberEditText.apply { requestFocus(); setText(number) }
    // Each field waits until the use case has taken it, as a user's next tap comes only after the
    // screen answered.
    await { entered()?.takeIf { it.number == number } }
    dateEditText.apply { requestFocus(); setText(date) }
    await { entered()?.takeIf { it.expirationDate == date } }
    cvcEditText.apply { requestFocus(); setText(cvc) }
    await { entered()?.takeIf { it.securityCode == cvc } }
}
