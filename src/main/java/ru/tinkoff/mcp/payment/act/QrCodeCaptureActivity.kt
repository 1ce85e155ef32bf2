/*
 * Concrete QR capture screen. Its launch intent comes from the base class helper, its dependencies
 * come from the app graph, and it runs with no presenter, since createPresenter returns null.
 */
package ru.tinkoff.mcp.payment.act

import android.content.Context
import android.content.Intent
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.BaseQrCodeCaptureActivity

class QrCodeCaptureActivity: BaseQrCodeCaptureActivity() {

  companion object {

    fun createIntent(context: Context): Intent {
      return BaseQrCodeCaptureActivity.createIntent(context, QrCodeCaptureActivity::class.java)
    }
  }

  override fun injectDependencies() {
    AppGraphHolder.instance.appGraph.inject(this)
  }

  override fun createPresenter(): BasePresenter<*>? {
    return null
  }
}
