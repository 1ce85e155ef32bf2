/*
 * WebViewClient that reloads a page whose main-frame request failed and reports STARTED, SUCCESS
 * or ERROR to a listener. onPageStarted counts attempts, and the two error callbacks mark the
 * current load as failed. onPageFinished then decides what happens: it reloads while attempts are
 * under retryCount, reports ERROR once that count is reached, and reports SUCCESS when no error
 * was marked.
 */
package ru.tinkoff.mcp.eula

import android.graphics.Bitmap
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.talrifen.cards.Logger

internal class RetryableWebViewClient(
		private val retryCount: Int,
		private val listener: (LoadingResult) -> Unit
) : WebViewClient() {

	private var retrying: Boolean = false
	/**
	 * Counts every page start and is never reset, so the retry limit applies to the whole life of
	 * this client, not to each URL.
	 */
	private var loadAttempts: Int = 0

	override fun onLoadResource(view: WebView?, url: String?) {
		Logger.logExtended(Log.VERBOSE, null, javaClass.simpleName, "onLoadResource", null)
		super.onLoadResource(view, url)
		// STARTED fires only while no page start has been counted yet.
		if (loadAttempts == 0) {
			listener(LoadingResult.STARTED)
		}
	}

	override fun onPageFinished(view: WebView?, url: String?) {
		Logger.logExtended(Log.VERBOSE, null, javaClass.simpleName, "onPageFinished", null)
		super.onPageFinished(view, url)
		if (loadAttempts == 0) {
			url?.let { view?.loadUrl(it) }
		} else if (retrying) {
			// Example with retryCount 3: after three failed starts loadAttempts is 3, so ERROR is
			// reported instead of a fourth load.
			if (loadAttempts >= retryCount) {
				listener(LoadingResult.ERROR)
			} else {
				// The flag is cleared before the reload so that a reload which succeeds reaches
				// SUCCESS.
				retrying = false
				url?.let { view?.loadUrl(it) }
			}
		} else {
			listener(LoadingResult.SUCCESS)
		}
	}

	override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
		Logger.log(Log.VERBOSE, javaClass.simpleName, "onPageStarted")
		super.onPageStarted(view, url, favicon)
		loadAttempts += 1
	}

	override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
		super.onReceivedError(view, request, error)
		Logger.log(Log.WARN, javaClass.simpleName, "Received an error during request execution.")
		// Both network and HTTP errors on the main frame mark the current load as failed; the
		// decision is made in onPageFinished.
		if (request?.isForMainFrame == true) {
			retrying = true
		}
	}

	override fun onReceivedHttpError(view: WebView, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
		super.onReceivedHttpError(view, request, errorResponse)
		Logger.log(Log.WARN, javaClass.simpleName, "Received an error during request execution.")
		if (request?.isForMainFrame == true) {
			retrying = true
		}
	}

	internal enum class LoadingResult {
		STARTED,
		SUCCESS,
		ERROR
	}
}
