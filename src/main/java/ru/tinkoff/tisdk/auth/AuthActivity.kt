/*
 * Shows the SMS confirmation screen of the buying flow, where the user types a code and can ask
 * for a new one. Once the input reaches exactly four characters, the code goes to the presenter
 * automatically. The presenter drives everything else through the Contract.View methods: the phone
 * number text, the countdown or resend label, the button's enabled state, and the errors. close
 * hides the keyboard, sets the activity result and finishes; the attempts-exceeded dialog also
 * finishes the screen, but sets no result here.
 */
package ru.tinkoff.tisdk.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import kotlinx.android.synthetic.main.activity_auth.*
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.common.ui.activity.MvpActivity
import ru.tinkoff.tisdk.common.ui.dialog.DialogBuilder
import ru.tinkoff.tisdk.common.ui.dialog.InsuranceClickableDialog

class AuthActivity : MvpActivity<Contract.View, Contract.Presenter>(), Contract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_auth
    }

    override fun initContentViews() {
        confirmationInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(s: Editable) {
                // Fires after every edit, but submits only at exactly four characters; the length
                // counts untrimmed text, so " 123" triggers setCode even though code then reads
                // "123".
                if (s.length == SMS_CODE_LENGTH) {
                    presenter.setCode()
                }
            }
        })
        // The presenter's sending listener disables this button as soon as sending starts and
        // re-enables it when the countdown ends.
        sendCodeBtn.setOnClickListener { presenter.sendCode() }
    }

    override fun setPhoneNumber(phoneNumber: String) {
        description.text = getString(R.string.tisdk_auth_description_format, phoneNumber)
    }

    override fun showCountdownText(secondsRemaining: Long) {
        sendCodeBtn.text = getString(R.string.tisdk_send_confirmation_code_through, secondsRemaining)
    }

    override fun showResendText() {
        sendCodeBtn.text = getString(R.string.tisdk_send_confirmation_code)
    }

    override fun disableResend() {
        sendCodeBtn.isEnabled = false
    }

    override fun enableResend() {
        sendCodeBtn.isEnabled = true
    }

    /**
     * Read by the presenter's setCode when the code is submitted, trimmed of surrounding
     * whitespace.
     */
    override val code: String
        get() = confirmationInput.text.toString().trim()

    override fun showWrongCodeError() {
        showError(getString(R.string.tisdk_auth_error_wrong_code))
    }

    override fun showAttemptsExceededError() {
        // The dialog cannot be cancelled, so the user must press its button; the tag lets
        // onClickDialogButton recognise it.
        showDialog(
                DialogBuilder(DialogBuilder.Type.SINGLE_OPTION, this)
                        .setMessageResId(R.string.tisdk_auth_error_code_attempts_exceeded)
                        .setCancelable(false)
                        .build(),
                ATTEMPTS_EXCEEDED_DIALOG_TAG
        )
    }

    override fun close(success: Boolean) {
        // Hides the soft keyboard only when some view holds focus, so that it does not stay on
        // screen after finish.
        val view = currentFocus
        view?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }

        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    override fun onClickDialogButton(mcpDialogFragment: InsuranceClickableDialog, buttonIndex: Int, tag: String) {
        // Any button of the attempts-exceeded dialog ends the screen; dialogs with other tags go
        // to the base class.
        if (ATTEMPTS_EXCEEDED_DIALOG_TAG == tag) {
            finish()
        } else {
            super.onClickDialogButton(mcpDialogFragment, buttonIndex, tag)
        }
    }

    override fun createPresenter(): Contract.Presenter {
        return AuthPresenter()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Makes the toolbar home arrow behave like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val ATTEMPTS_EXCEEDED_DIALOG_TAG = "code_attempts_exceeded"
        const val SMS_CODE_LENGTH = 4

        /**
         * The intent carries no extras; the phone number and process come from the presenter's
         * buyingProcess.
         */
        fun getStartIntent(context: Context): Intent {
            return Intent(context, AuthActivity::class.java)
        }
    }
}
