/*
 * Shows a full-screen error message with a retry button and reports the user's choice to the
 * starting activity as a result. Callers build the launch intent with createIntent, and onCreate
 * reads the same two extras back. The retry button finishes with RESULT_OK, and back press sets
 * RESULT_CANCELED.
 */
package ru.tinkoff.mcp.start.error

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.R.string as CommonStringRes
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.R.string as StringRes
import ru.talrifen.cards.withSingleClick

open class CommonErrorActivity: BaseMvpActivity(){

    companion object {
        /**
         * Either argument may be null; onCreate then falls back to a default message or leaves out
         * the code line.
         */
        fun createIntent(context: Context, errorText: String?, trackingId: String?): Intent {
            return Intent(context, CommonErrorActivity::class.java)
                    .putExtra("error_message", errorText)
                    .putExtra("tracking_id", trackingId)
        }
    }

    private fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_error_common)
        val errorMessage = intent.getStringExtra("error_message")
                ?: getString(StringRes.activity_error_sync_common_error)
        val trackingId = intent.getStringExtra("tracking_id")
        val errorMessageView: TextView = findViewById<TextView>(IdRes.errorMessageView)!!
        // With a tracking id, the code line goes under the message. For example, message "Timeout"
        // and id "x1" give "Timeout", a newline, then common_error_code formatted with "x1".
        errorMessageView.text =
                if (trackingId != null) {
                    errorMessage + "\n" + getString(CommonStringRes.common_error_code, trackingId)
                } else {
                    errorMessage
                }

        val btnRetry: Button = findViewById<Button>(IdRes.retryBtn)!!
        btnRetry.withSingleClick {
            finishWithSuccess()
        }
    }

    /**
     * Returns null, so this screen runs without a presenter.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return null
    }
}
