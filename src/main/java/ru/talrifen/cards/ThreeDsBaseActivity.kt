/*
 * Hosts a 3-D Secure confirmation in a ThreeDsView. It sends the view's results to the presenter
 * and turns errors into dialogs that end the activity. Subclasses supply the layout, the view and
 * the presenter. The view must exist after setContentView, because onCreate wires its callbacks
 * there. The presenter drives the flow through showFirstDetails, which starts a challenge, or
 * showSecondDetails, which posts a PaReq. Replies arrive back through onPaResReceived or
 * onTransactionStatusReceived. Dialog clicks are routed by tag.
 */
package ru.talrifen.cards

import android.content.Context
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import ru.tinkoff.core.ui.widget.threeds.ThreeDsView
import ru.tinkoff.mcp.dialog.McpAlertDialog
import ru.talrifen.cards.R.string as Strings

abstract class ThreeDsBaseActivity : BaseNavigationActivity(), ThreeDSConfirmationView,
        McpAlertDialog.DialogListener, ThreeDsView.Callback, ThreeDsView.ErrorCallback {

    /**
     * Kept from the latest SSL error, so the certificate dialog's buttons and dismissal can cancel
     * that same request.
     */
    var sslErrorHandler: SslErrorHandler? = null
    /**
     * Reset to false on every SSL error. While it stays false, dismissing the certificate dialog
     * cancels the stored handler.
     */
    var certDialogProceeded: Boolean = false

    abstract fun getThreeDsView(): ThreeDsView

    abstract fun getThreeDSecurePresenter(): BaseThreeDSecurePresenter<*>

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before getThreeDsView is called, since a subclass may look the view up
        // in it.
        setContentView(getLayoutId())
        val threeDsView = getThreeDsView()
        threeDsView.setErrorCallback(this)
        threeDsView.setCallback(this)
    }

    override fun showFirstDetails(acsUrl: String, messageVersion: String, threeDSServerTransID: String,
                                  acsTransId: String) {
        getThreeDsView().startChallenge(acsUrl,
                ThreeDsView.ChallengeParams(messageVersion, threeDSServerTransID, acsTransId))
    }

    /**
     * The redirect URL is set before the form is posted.
     */
    override fun showSecondDetails(redirectUrl: String, targetUrl: String, merchantData: String, requestSecretCode: String) {
        with(getThreeDsView()) {
            setRedirectUrl(redirectUrl)
            postPaReq(targetUrl, merchantData, requestSecretCode)
        }
    }

    override fun onError(errorText: String?) {
        showConfirmErrorDialog()
    }

    override fun onPaResReceived(paRes: String?) {
        // The presenter is always called on the UI thread, whichever thread delivers the callback.
        runOnUiThread {
            with(getThreeDSecurePresenter()) {
                // A null PaRes throws IllegalArgumentException inside the posted block instead of
                // reaching the presenter.
                submitPaRes(paRes ?: throw IllegalArgumentException("Required value was null."))
            }
        }

    }

    /**
     * Cancelling the challenge simply closes the activity.
     */
    override fun onCancel() = finish()

    fun onNeutralButtonClick(s: String?) {}

    /**
     * Dismissing the dialog without going through the buttons still cancels the pending SSL
     * request.
     */
    override fun onDialogDismiss(tag: String?) {
        when (tag) {
            "cert_dialog" -> if (!certDialogProceeded) sslErrorHandler?.cancel()
        }
    }

    override fun onNegativeClick(tag: String?) {
        when (tag) {
            "cert_dialog" -> {
                sslErrorHandler?.cancel()
                finish()
            }
        }
    }

    override fun onPositiveClick(tag: String?) {
        when (tag) {
            "confirm_error_dialog" -> finish()
            "cert_dialog" -> {
                sslErrorHandler?.cancel()
                finish()
            }
        }
    }

    override fun onTransactionStatusReceived(status: String?) {
        runOnUiThread {
            with(getThreeDSecurePresenter()) {
                submitTransactionStatus(status ?: throw IllegalArgumentException("Required value was null."))
            }
        }
    }

    /**
     * The handler is stored and the flag reset before the dialog opens, so the dialog callbacks
     * act on this error.
     */
    override fun onSslError(context: Context?, handler: SslErrorHandler?, error: SslError?) {
        sslErrorHandler = handler
        certDialogProceeded = false
        // The load is cancelled at once, before the user sees the dialog.
        handler?.cancel()

        val builder = McpAlertDialog.Builder(this)
        builder.setTitleRes(Strings.common_error_title)
        builder.setDescriptionRes(Strings.untrusted_ssl_certificate)
        builder.setPositiveButtonRes(Strings.common_ok)
        showDialog(builder.build(), "cert_dialog")
    }

    override fun onReceivedError(tag: String?, errorCode: Int, errorMessage: String?) {
        showConfirmErrorDialog()
    }

    /**
     * Both WebView errors and ThreeDsView error callbacks end up here; its OK button finishes the
     * activity through onPositiveClick.
     */
    fun showConfirmErrorDialog() {
        val builder = McpAlertDialog.Builder(this)
        builder.setTitleRes(Strings.common_error_title)
        builder.setDescriptionRes(Strings.confirm_process_error)
        builder.setPositiveButtonRes(Strings.common_ok)
        showDialog(builder.build(), "confirm_error_dialog")
    }
}
