/*
 * Base activity for code-confirmation screens that implements the confirmation view by showing
 * dialogs and routes each dialog's dismissal back to the presenter. Every dialog is shown under a
 * tag such as "wrong_code", "confirmation_error", "resend_code_failed", "unknown_code" or
 * "loader", and onDialogDismiss compares the string it receives against these tags to decide how
 * to reset the presenter. While work runs, a loader dialog is shown and later hidden, and
 * setCompleted ends the screen with an OK or cancelled result.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.confirmation.code.BaseCodeConfirmationPresenter
import ru.tinkoff.mcp.dialog.McpAlertDialog

abstract class BaseCodeConfirmationFragment<P : BaseCodeConfirmationPresenter<*>> : BaseNavigationActivity(), BaseCodeConfirmationView, McpAlertDialog.DialogListener {
    override fun showInvalidCodeDialog() {
        val builder = McpAlertDialog.Builder(this)
        builder.setMessage(R.string.common_error_confirmation_code_invalid)
        builder.setPositiveButton(R.string.common_ok)
        showDialog(builder.build(), "wrong_code")
    }

    abstract override fun getConfirmationPresenter(): BaseCodeConfirmationPresenter<*>

    /**
     * The strings matched here must equal the tags passed when the dialogs were shown. Any other
     * value, including null or "loader", does nothing.
     */
    override fun onDialogDismiss(str: String?) {
        when (str) {
            "wrong_code" -> getConfirmationPresenter().clearCode()
            "confirmation_error" -> {
                val presenter = getConfirmationPresenter()
                // After confirmation or resend failures, the countdown is cancelled and the input
                // is reset with false. The "unknown_code" case resets with true and leaves the
                // timer alone.
                presenter.codeTimer.cancel()
                presenter.viewState.resetCodeInput(false)
            }
            "resend_code_failed" -> {
                val presenter = getConfirmationPresenter()
                presenter.codeTimer.cancel()
                presenter.viewState.resetCodeInput(false)
            }
            "unknown_code" -> getConfirmationPresenter().viewState.resetCodeInput(true)
        }
    }

    /**
     * When z is true, the generic network message replaces str. str2 is passed to the error dialog
     * unchanged.
     */
    override fun showConfirmationErrorDialog(z: Boolean, str: String?, str2: String?) {
        val message: String?

        if (z) {
            message = getString(R.string.common_error_sync_network)
        } else {
            message = str
        }

        DialogHelper.showErrorDialog(this, null, message, str2, "confirmation_error", 1, null)
    }

    /**
     * Chooses the message the same way as showConfirmationErrorDialog, but uses the "unknown_code"
     * tag, so dismissing it resets the input with true instead of stopping the timer.
     */
    override fun showConfirmDialog(z: Boolean, str: String?, str2: String?) {
        val message: String?

        if (z) {
            message = getString(R.string.common_error_sync_network)
        } else {
            message = str
        }

        DialogHelper.showErrorDialog(this, null, message, str2, "unknown_code", 1, null)
    }

    override fun onPositiveClick(tag: String?) {}

    override fun onNegativeClick(tag: String?) {}

    override fun onDialogCancel(tag: String?) {}

    override fun showLoading() {
        showDialog(LoaderDialogFragment.newInstance(), "loader")
    }

    /**
     * Closes only the dialog opened by showLoading, found by its "loader" tag.
     */
    override fun hideDialog() {
        dismissDialog("loader")
    }

    /**
     * Sets RESULT_OK on success and RESULT_CANCELED otherwise, and the activity closes in both
     * cases.
     */
    override fun setCompleted(success: Boolean) {
        setResult(if (success) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    override fun onResendCodeStarted(str: String?) {}

    override fun onCodeSent(str: String?) {}

    /**
     * Uses the "resend_code_failed" tag, so dismissing this dialog cancels the code timer and
     * resets the input.
     */
    override fun showErrorMessage(str: String?, str2: String?) {
        DialogHelper.showErrorDialog(this, null, str, str2, "resend_code_failed", 1, null)
    }

    override fun onCodeConfirmed(str: String?) {}
}
