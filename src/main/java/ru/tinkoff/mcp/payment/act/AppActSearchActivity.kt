/*
 * Adds QR scanning to the act search screen. A tap on the scan icon in the act input goes through
 * the presenter's view state to showFeedbackSent, which opens the capture activity with request
 * code 1. An OK result carrying data passes its ScanData extra to presenter.submitScan, and every
 * other result goes to the parent's handling. showLoading shows the scan error dialog, which the
 * presenter calls when its resolution listener reports an error.
 */
package ru.tinkoff.mcp.payment.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.talrifen.cards.R
import ru.tinkoff.mcp.dialog.McpAlertDialog
import ru.tinkoff.mcp.domain.fine.actsearch.ScanData
import ru.tinkoff.mcp.payment.actsearch.ActSearchActivity
import ru.tinkoff.mcp.widget.ActEditText

class AppActSearchActivity : ActSearchActivity() {

  override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Request code 1 is the one the QR scanner is started with
    if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
      // The scan result arrives as a Serializable extra under the key "scan_result_info".
      val scanResultInfo = data.extras?.getSerializable("scan_result_info") as ScanData
      presenter.submitScan(scanResultInfo)
    } else {
      super.handleActivityResult(requestCode, resultCode, data)
    }
  }

  override fun showFeedbackSent() {
    startActivityForResult(QrCodeCaptureActivity.createIntent(this), 1)
  }

  override fun showLoading() {
    val builder = McpAlertDialog.Builder(this)
    builder.setMessage(R.string.activity_act_pay_penalty_scan_error)
    builder.setPositiveButton(R.string.common_ok)
    showDialog(builder.build(), "dialog_error_scan_tag")
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The lookup comes after super.onCreate because the parent sets the content view there, and
    // the view does not exist before that.
    val actInput = findViewById<ActEditText>(R.id.actInput)!!
    // The click goes through the view state and so reaches showFeedbackSent on this activity,
    // which opens the scanner.
    actInput.scanClickListener = {
      presenter.viewState.showFeedbackSent()
    }
  }

  companion object {

    /**
     * Opens this subclass rather than ActSearchActivity, so the scan handling is active.
     */
    fun createIntent(context: Context): Intent {
      return Intent(context, AppActSearchActivity::class.java)
    }
  }
}
