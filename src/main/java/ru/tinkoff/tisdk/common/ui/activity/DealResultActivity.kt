/*
 * Shows the final deal screen. The email from the start intent is placed into the description, the
 * button closes the screen, and a tappable underlined phrase opens the account web page. The
 * result is set to OK while the views are set up, before the user does anything.
 */
package ru.tinkoff.tisdk.common.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import ru.tinkoff.tisdk.R

class DealResultActivity : MvpActivity<DealResultContract.View, DealResultContract.Presenter>(), DealResultContract.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_deal_result
    }

    override fun initContentViews() {
        val actionButton = findViewById<Button>(R.id.action_button)!!
        val descriptionView = findViewById<TextView>(R.id.result_description)!!
        // Null when the intent lacks the extra. getStartIntent always sets it.
        val email = intent.getStringExtra(EXTRA_EMAIL)

        descriptionView.text = getString(R.string.tisdk_deal_result_description, email)

        actionButton.setOnClickListener { finish() }

        setupLinkText()

        // Set here rather than in the click handler, so the caller already has OK before the
        // button is pressed.
        setResult(Activity.RESULT_OK)
    }

    private fun setupLinkText() {
        val resultLkView = findViewById<TextView>(R.id.result_lk)!!
        // LinkMovementMethod is what lets the ClickableSpan receive taps. The transparent
        // highlight hides the press colour.
        resultLkView.movementMethod = LinkMovementMethod.getInstance()
        resultLkView.highlightColor = Color.TRANSPARENT
        val fullDesk = getString(R.string.tisdk_deal_result_lk)
        val span = getString(R.string.tisdk_deal_result_lk_span)
        // If the phrase is not found, indexOf gives -1 and coerceAtLeast moves the start to 0, so
        // the whole text becomes the link. For example, a phrase found at index 10 in a
        // 30-character string styles characters 10 to 30.
        val spanStart = fullDesk.indexOf(span).coerceAtLeast(0)
        val fullDeskSpannable = SpannableString(fullDesk)
        // The end is the full length, not the phrase end, so the underline and click area run from
        // the phrase to the end of the text.
        fullDeskSpannable.setSpan(UnderlineSpan(), spanStart, fullDesk.length, 0)
        fullDeskSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                startActivity(WebActivity.getAccountStartingIntent(this@DealResultActivity))
            }
        }, spanStart, fullDesk.length, 0)
        resultLkView.text = fullDeskSpannable
    }

    override fun createPresenter(): DealResultContract.Presenter {
        return DealResultPresenter()
    }

    companion object {
        const val EXTRA_EMAIL = "EXTRA_EMAIL"

        /**
         * The email stored here is what initContentViews reads back under EXTRA_EMAIL.
         */
        fun getStartIntent(email: String, context: Context): Intent {
            val intent = Intent(context, DealResultActivity::class.java)
            intent.putExtra(EXTRA_EMAIL, email)
            return intent
        }
    }
}
