/*
 * Delivers notification dismissals to a DismissHandler. createIntent packs the handler as a
 * Serializable extra under "dismiss_handler", and onReceive reads it back and calls it.
 */
package ru.tinkoff.mcp.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ru.talrifen.cards.Logger

class DismissNotificationBroadcastReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent?) {
    // A missing intent, an absent extra or an object of another type all give null here, and that
    // case is only logged.
    val dismissHandler = intent?.getSerializableExtra("dismiss_handler") as? DismissHandler
    if (dismissHandler == null) {
      // 5 — уровень WARN
      Logger.log(5, DismissNotificationBroadcastReceiver::class.java.name, "onReceive() triggered with null 'dismiss_handler'")
      return
    }
    dismissHandler.handleNotificationDismiss()
  }

  companion object {

    fun createIntent(context: Context, dismissHandler: DismissHandler): Intent {
      return Intent(context, DismissNotificationBroadcastReceiver::class.java).apply {
        putExtra("dismiss_handler", dismissHandler)
      }
    }
  }
}
