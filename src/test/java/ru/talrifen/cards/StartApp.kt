package ru.talrifen.cards

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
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
        // Fixed at 8080, because the launched app is given no address and reaches the bank on that
        // port.
        val stub = BankApiStub(8080).start()
        try {
            val device = Device().launch()
            println("Screen: " + device.top.javaClass.name)
            device.texts().forEach(::println)
            // overwrite = true lets each run replace the previous picture.
            device.screenshot("start").copyTo(File("target/start.png"), overwrite = true)
        } finally {
            // Stopped in finally, so a failed launch still frees the port.
            stub.stop()
        }
    }
}
