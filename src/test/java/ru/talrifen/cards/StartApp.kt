package ru.talrifen.cards

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.tinkoff.mcp.start.FullStartActivity
import stubs.server.BankApiStub
import java.io.File

/**
 * Plays the host's part for the README's start command (not a test; surefire runs it only when named):
 * starts the bank stand-in, taps the launcher icon (FullStartActivity with MAIN/LAUNCHER), follows the
 * screens the app opens, prints the texts on the last one and saves it to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun start() {
        val stub = BankApiStub(8080).start()
        try {
            val tap = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            var activity: Activity = Robolectric.buildActivity(FullStartActivity::class.java, tap).setup().get()
            val app = shadowOf(RuntimeEnvironment.getApplication())
            repeat(80) {
                shadowOf(Looper.getMainLooper()).idle()
                app.nextStartedActivity?.let { next ->
                    val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                    activity = Robolectric.buildActivity(type, next).setup().get()
                }
                Thread.sleep(25)
            }
            val root = activity.window.decorView
            println("Screen: " + activity.javaClass.name)
            printTexts(root)
            val png = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(png))
            File("target/start.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } finally {
            stub.stop()
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
