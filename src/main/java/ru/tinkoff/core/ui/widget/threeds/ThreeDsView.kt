/*
 * Runs a 3-D Secure check inside a WebView. postPaReq or startChallenge form-posts the request to
 * the bank page, and the page flow later ends on the redirect url. When a page whose url starts
 * with that redirect url finishes loading, a script reads the PaRes or cres form fields and passes
 * them to ResultInterface.onResult. That method hands a PaRes, or the transStatus decoded from a
 * cres, to the Callback, and anything else to ErrorCallback.onError. Set the redirect url and the
 * callbacks before posting, because the result is read only on a recognised redirect page.
 */
package ru.tinkoff.core.ui.widget.threeds

import android.annotation.SuppressLint
import android.content.Context
import android.net.http.SslError
import android.util.AttributeSet
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.URLEncoder
import org.json.JSONObject

/**
 * WebView that runs a 3-D Secure confirmation: posts the request to the bank's ACS page and hands
 * back what the bank returns to the redirect url.
 */
@SuppressLint("SetJavaScriptEnabled")
class ThreeDsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Receives the result read from the redirect page; its methods are invoked on the WebView's
     * JavaScript thread, not on the main thread.
     */
    interface Callback {
        fun onPaResReceived(paRes: String?)

        fun onTransactionStatusReceived(status: String?)

        fun onCancel()
    }

    interface ErrorCallback {
        fun onError(errorText: String?)

        /**
         * The handler is passed on untouched, because this view itself neither proceeds with nor
         * cancels the load.
         */
        fun onSslError(context: Context?, handler: SslErrorHandler?, error: SslError?)

        fun onReceivedError(tag: String?, errorCode: Int, errorMessage: String?)
    }

    /**
     * Ids of a 3-D Secure 2 challenge, which startChallenge copies as they are into the CReq JSON.
     */
    class ChallengeParams(
        val messageVersion: String,
        val threeDSServerTransID: String,
        val acsTransID: String
    )

    private var callback: Callback? = null
    private var errorCallback: ErrorCallback? = null
    /**
     * Prefix that marks the result page. While it is null, isRedirect is false for every url, so
     * no result is read, and postPaReq sends an empty TermUrl.
     */
    private var redirectUrl: String? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // The result script reaches ResultInterface as window.ThreeDsResult, the name held in
        // JS_INTERFACE. JavaScript must be enabled for that script to run.
        addJavascriptInterface(ResultInterface(), JS_INTERFACE)
        webViewClient = ThreeDsWebViewClient()
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun setErrorCallback(errorCallback: ErrorCallback) {
        this.errorCallback = errorCallback
    }

    fun setRedirectUrl(redirectUrl: String) {
        this.redirectUrl = redirectUrl
    }

    /**
     * 3-D Secure 1: the PaReq and MD go to the ACS page, which later returns PaRes to the redirect url.
     */
    fun postPaReq(targetUrl: String, merchantData: String, requestSecretCode: String) {
        // The body is a form in application/x-www-form-urlencoded shape. Each value is URL-encoded
        // so that characters such as + or = in the request survive.
        val params = "PaReq=" + encode(requestSecretCode) +
                "&MD=" + encode(merchantData) +
                "&TermUrl=" + encode(redirectUrl ?: "")
        postUrl(targetUrl, params.toByteArray())
    }

    /**
     * 3-D Secure 2: the challenge request goes to the ACS page, which later returns a CRes with the
     * transaction status.
     */
    fun startChallenge(acsUrl: String, params: ChallengeParams) {
        val creq = JSONObject()
            .put("threeDSServerTransID", params.threeDSServerTransID)
            .put("acsTransID", params.acsTransID)
            .put("messageVersion", params.messageVersion)
            .put("challengeWindowSize", "05")
            .put("messageType", "CReq")
        // The JSON is encoded as URL-safe Base64 with no padding and no line breaks, then
        // URL-encoded once more for the form body.
        val encoded = Base64.encodeToString(creq.toString().toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE or Base64.NO_PADDING)
        postUrl(acsUrl, ("creq=" + encode(encoded)).toByteArray())
    }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    private fun isRedirect(url: String?): Boolean {
        val redirect = redirectUrl
        // This is a prefix match, so the redirect url followed by a query string or extra path
        // still counts as the result page.
        return url != null && redirect != null && url.startsWith(redirect)
    }

    private inner class ThreeDsWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            if (isRedirect(url)) {
                // Runs the read script only in the finished redirect page; the bank pages before
                // it are left alone.
                view.loadUrl(READ_RESULT_SCRIPT)
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) {
            errorCallback?.onSslError(view.context, handler, error)
        }

        @Suppress("DEPRECATION")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            errorCallback?.onReceivedError(failingUrl, errorCode, description)
        }
    }

    private inner class ResultInterface {

        @JavascriptInterface
        fun onResult(paRes: String?, cres: String?) {
            // A non-empty PaRes is taken over a cres. When both are null or empty, onError(null)
            // is raised.
            when {
                !paRes.isNullOrEmpty() -> callback?.onPaResReceived(paRes)
                !cres.isNullOrEmpty() -> {
                    val status = try {
                        // The cres is Base64-decoded and parsed as JSON. Any decoding or parsing
                        // failure, or a missing transStatus, yields null and so ends in onError.
                        JSONObject(String(Base64.decode(cres, Base64.URL_SAFE))).optString("transStatus", null)
                    } catch (e: Exception) {
                        null
                    }
                    if (status != null) callback?.onTransactionStatusReceived(status) else errorCallback?.onError(null)
                }
                else -> errorCallback?.onError(null)
            }
        }
    }

    private companion object {
        const val JS_INTERFACE = "ThreeDsResult"
        /**
         * Each field is read from the first element with that name, or is null when the page has
         * no such element.
         */
        const val READ_RESULT_SCRIPT = "javascript:(function(){" +
                "var p=document.getElementsByName('PaRes');var c=document.getElementsByName('cres');" +
                "window.$JS_INTERFACE.onResult(p.length?p[0].value:null,c.length?c[0].value:null);})()"
    }
}
