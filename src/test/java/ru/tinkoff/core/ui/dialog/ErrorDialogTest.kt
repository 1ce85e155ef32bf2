/*
 * Shows an ErrorDialog in a real fragment host, clicks its positive button, and checks that the
 * listener heard the dialog's tag exactly once.
 */
package ru.tinkoff.core.ui.dialog

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule

@RunWith(RobolectricTestRunner::class)
class ErrorDialogTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun okTellsTheListenerOnce() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val heard = mutableListOf<String>()
        val dialog = ErrorDialog.newInstance("Нет связи", null)
        // The listener is handed the fragment tag that was given to show.
        dialog.setOnErrorDialogListener { tag -> heard += tag }
        dialog.show(host.supportFragmentManager, "error")
        // Runs the show transaction now, so the dialog and its buttons exist for the click below.
        host.supportFragmentManager.executePendingTransactions()

        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs whatever the click posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle()

        // A second call would make the list two entries long.
        assertEquals(listOf("error"), heard)
    }
}
