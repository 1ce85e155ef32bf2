/*
 * Hosts the code-confirmation screen. It starts from an intent built by Launcher that carries a
 * serializable handler, a description and a placeholder. It gets its presenter from the app
 * component with that handler attached, and renders what the presenter pushes through
 * CodeConfirmationView. Input flows back the other way: every text change in the code field goes
 * to presenter.submitCode, and the resend button calls the presenter's use case directly. The
 * countdown text is rebuilt on each tick in one reused SpannableStringBuilder, with the time
 * coloured R.color.grey_8.
 */
package ru.tinkoff.mcp.confirmation.code

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import kotlinx.android.synthetic.main.activity_code_confirmation.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.talrifen.cards.BaseCodeConfirmationFragment
import androidx.core.content.ContextCompat
import ru.talrifen.cards.CodeConfirmationView
import ru.talrifen.cards.R
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.setOnClickAction
import ru.talrifen.cards.showKeyboard
import ru.tinkoff.mcp.confirmation.ConfirmationHandler
import ru.tinkoff.mcp.domain.confirmation.CodeConfirmation
import ru.tinkoff.mcp.domain.confirmation.EmailConfirmation
import ru.tinkoff.mcp.domain.confirmation.SmsConfirmation

class CodeConfirmationActivity : BaseCodeConfirmationFragment<CodeConfirmationPresenter>(), CodeConfirmationView {

    @InjectPresenter
    lateinit var presenter: CodeConfirmationPresenter

    private lateinit var countdownTimeSpan: ForegroundColorSpan
    private val countdownText = SpannableStringBuilder()

    override fun injectDependencies() {
        appComponent().inject(this)
    }

    @SuppressLint("SetTextI18n")
    override fun showMessage(login: String) {
        // The description comes from the launching intent, and the login is appended on a new
        // line.
        description.text = "${intent.getStringExtra(Launcher.EXTRA_DESCRIPTION)}\n$login"
    }

    override fun showCode(code: String) {
        codeInput.setTextSilently(code)
        codeInput.moveCursorToEnd()
    }

    override fun setLoading(isLoading: Boolean) {
        resendProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun setVisible(isVisible: Boolean) {
        resendCodeBtn.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setButtonEnabled(isEnabled: Boolean) {
        // Only the countdown text's visibility changes here: the presenter passes true while
        // counting and false when it shows the resend button.
        resendCodeCountdown.visibility = if (isEnabled) View.VISIBLE else View.GONE
    }

    override fun showCounts(minutes: Int, seconds: Int) {
        // For 65 remaining seconds the presenter passes 1 and 5, giving "01:05"; the first
        // occurrence of that time in the formatted string is then coloured by the span.
        val countdownTime = "%02d:%02d".format(minutes, seconds)
        val textTemplate = getString(R.string.confirmation_code_resend_countdown, countdownTime)
        val timeStart = textTemplate.indexOf(countdownTime)
        val timeEnd = timeStart + countdownTime.length
        // The builder is reused on every tick, so it is cleared before the new text goes in.
        countdownText.clear()
        countdownText.append(textTemplate)
        countdownText.setSpan(countdownTimeSpan, timeStart, timeEnd, 0)
        resendCodeCountdown.text = countdownText
    }

    override fun showPaymentCount(count: Int) {
        codeInput.setCodeLength(count)
    }

    override fun showCodeInputKeyboard() {
        codeInput.editTextField.apply {
            // The keyboard is requested 100 ms later through the input field's own message queue,
            // not at once.
            postDelayed({
                showKeyboard()
            }, 100)
        }
    }

    override fun resetCodeInput(showKeyboard: Boolean) {
        codeInput.setTextSilently("")
        if (showKeyboard) {
            showCodeInputKeyboard()
        }
    }

    @ProvidePresenter
    @Suppress("UNCHECKED_CAST")
    fun providePresenter(): CodeConfirmationPresenter {
        val presenter = appComponent().getCodeConfirmationPresenter()
        // The handler arrives as a serializable extra, so its generic type is lost and the cast to
        // ConfirmationHandler<CodeConfirmation> is unchecked.
        presenter.confirmationHandler = intent.getSerializableExtra(Launcher.EXTRA_HANDLER) as ConfirmationHandler<CodeConfirmation>
        return presenter
    }

    override fun createPresenter(): CodeConfirmationPresenter = presenter
    override fun getConfirmationPresenter(): BaseCodeConfirmationPresenter<*> = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code_confirmation)

        toolbar?.let {
            setSupportActionBar(it)
        }

        // showCounts uses this span, so it has to be created before the first countdown tick
        // reaches the view.
        countdownTimeSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey_8))

        codeInput.placeholderText = intent.getStringExtra(Launcher.EXTRA_PLACEHOLDER)

        resendCodeBtn.setOnClickAction {
            presenter.confirmationUseCase.resendCode()
        }

        codeInput.addTextWatcher {
            presenter.submitCode(it)
        }

        codeInput.requestFocus()
    }

    companion object Launcher {

        /**
         * The email and SMS intents differ only in their description string; both use the same
         * placeholder.
         */
        fun createEmailIntent(context: Context, handler: ConfirmationHandler<EmailConfirmation>): Intent {
            val description = context.getString(R.string.confirmation_code_email_description)
            val codePlaceholder = context.getString(R.string.confirmation_code_placeholder)
            return createIntent(context, handler, description, codePlaceholder)
        }

        fun createSmsIntent(context: Context, handler: ConfirmationHandler<SmsConfirmation>): Intent {
            val description = context.getString(R.string.confirmation_code_phone_description)
            val codePlaceholder = context.getString(R.string.confirmation_code_placeholder)
            return createIntent(context, handler, description, codePlaceholder)
        }

        fun <T : CodeConfirmation> createIntent(context: Context, handler: ConfirmationHandler<T>, description: String, codePlaceholder: String): Intent =
            Intent(context, CodeConfirmationActivity::class.java)
                .putExtra(EXTRA_HANDLER, handler)
                .putExtra(EXTRA_DESCRIPTION, description)
                .putExtra(EXTRA_PLACEHOLDER, codePlaceholder)

        /**
         * The handler and description keys are internal, visible across the module, while the
         * placeholder key is private to this class.
         */
        internal const val EXTRA_HANDLER = "handler"
        internal const val EXTRA_DESCRIPTION = "description"
        private const val EXTRA_PLACEHOLDER = "code_placeholder"
    }
}
