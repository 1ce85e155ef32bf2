/*
 * Base EULA screen that inflates the subclass's layout, prepares the subclass's WebView and turns
 * each loading result into progress or error feedback.
 */
package ru.talrifen.cards

import android.os.Bundle
import android.webkit.WebView
import android.widget.Toast
import ru.tinkoff.mcp.eula.RetryableWebViewClient
import ru.talrifen.cards.R.string as Strings

abstract class BaseEulaActivity : BaseMvpActivity() {

    abstract val webView: WebView

    abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        setTitle(Strings.eula_title)
        // JavaScript is switched on for the page content; the safe call skips this when settings
        // is null.
        webView.settings?.javaScriptEnabled = true

        val client = RetryableWebViewClient(5, ::handleResult)
        webView.webViewClient = client
    }

    internal fun handleResult(result: RetryableWebViewClient.LoadingResult) {
        when (result) {
            RetryableWebViewClient.LoadingResult.STARTED -> showProgress()
            RetryableWebViewClient.LoadingResult.SUCCESS -> hideProgress()
            // An error ends the screen: progress is hidden, a long toast is shown, then the
            // activity finishes.
            RetryableWebViewClient.LoadingResult.ERROR -> {
                hideProgress()
                Toast.makeText(this, Strings.eula_error_loading, Toast.LENGTH_LONG).show()
                finish()
            }
            else -> {
            }
        }
    }
}
