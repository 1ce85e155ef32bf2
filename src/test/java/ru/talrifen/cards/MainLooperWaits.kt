package ru.talrifen.cards

import android.os.Looper
import io.reactivex.Single
import org.robolectric.Shadows.shadowOf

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
    val result = Single.fromCallable(block).subscribeOn(AppUtils.appComponent().ioScheduler()).test()
    await { result.takeIf { it.valueCount() + it.errorCount() > 0 } }
    return result.assertNoErrors().values().single()
}
