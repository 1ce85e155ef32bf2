/*
 * Checks that a switch checked after SwitchController starts its control is unchecked again once
 * main-looper time passes.
 */
package ru.talrifen.mcp.ui.widget

import android.os.Looper
import android.widget.CheckBox
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule

@RunWith(RobolectricTestRunner::class)
class SwitchControllerTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun aSwitchToggledDuringTheControlIsSetBack() {
        val switch = CheckBox(RuntimeEnvironment.getApplication())
        SwitchController(switch).startControl()
        switch.isChecked = true

        // Advances the paused main looper's clock by three seconds, running every task posted with
        // a delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertFalse(switch.isChecked)
    }
}
