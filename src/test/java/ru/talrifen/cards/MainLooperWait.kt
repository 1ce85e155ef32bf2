package ru.talrifen.cards

import android.os.Looper
import io.reactivex.Single
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (where the app's use cases post their results) until [done] holds. */
fun idleMainUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for the main thread" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

fun <T> Single<T>.awaitOnMain(): T {
    val observer = test()
    idleMainUntil { observer.valueCount() > 0 || observer.errorCount() > 0 }
    observer.assertNoErrors()
    return observer.values()[0]
}
