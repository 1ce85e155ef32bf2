/*
 * Shows a fixed network-error screen whose only control is a retry button. createIntent carries no
 * extras, and onCreate inflates the layout and wires the button. Tapping retry finishes with
 * RESULT_OK, while back press sets RESULT_CANCELED, so the caller can tell retry from dismissal by
 * the result code.
 */
package ru.tinkoff.mcp.start.error

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.withSingleClick

open class NetworkErrorActivity : BaseMvpActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, NetworkErrorActivity::class.java)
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_error_network)
        val btnRetry: Button = findViewById<Button>(IdRes.retryBtn)!!
        btnRetry.withSingleClick {
            finishWithSuccess()
        }
    }

    /**
     * No presenter is created; the screen has no state beyond its layout.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return null
    }
}
