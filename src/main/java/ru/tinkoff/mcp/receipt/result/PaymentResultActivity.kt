/*
 * Moxy view for the payment result screen. The presenter comes from the payment component and
 * drives the screen through the show and hide methods, each of which only sets text, visibility,
 * an icon or a snackbar. The e-mail button opens EnterEmailActivity for a result, and an accepted
 * address goes to the presenter, which answers through showReceiptSentSuccess or
 * showReceiptSentError. An error title also hides the e-mail button, so no receipt can be
 * requested after a failed payment.
 */
package ru.tinkoff.mcp.receipt.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.activity_payment_result.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.OfferWithFines
import ru.talrifen.cards.OfferWithoutFines
import ru.talrifen.cards.PaymentResultView
import ru.talrifen.cards.R
import ru.tinkoff.mcp.receipt.enteremail.EnterEmailActivity

/**
 * Result of a payment: success or the bank's refusal, the card used, and sending the receipt by e-mail.
 */
class PaymentResultActivity : BaseMvpActivity(), PaymentResultView {

    @InjectPresenter
    lateinit var presenter: PaymentResultPresenter

    @ProvidePresenter
    fun providePresenter(): PaymentResultPresenter = appComponent().getPaymentComponent().getPaymentResultPresenter()

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    /**
     * Returns the field that Moxy injects; because the field is lateinit, reading it before Moxy
     * fills it throws.
     */
    override fun createPresenter(): PaymentResultPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_result)

        paymentResultReceiptEmailButton.setOnClickListener {
            startActivityForResult(EnterEmailActivity.createIntent(this), REQUEST_CODE_EMAIL)
        }
        paymentResultCloseButton.setOnClickListener { finish() }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK e-mail result that carries data reaches the presenter, and a missing
        // "user_email" extra becomes an empty string, so onEmailEntered never gets null. Other
        // requests and cancels go to the base class.
        if (requestCode == REQUEST_CODE_EMAIL && resultCode == Activity.RESULT_OK && data != null) {
            presenter.onEmailEntered(data.getStringExtra("user_email") ?: "")
        } else {
            super.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun showLoading() {
        paymentResultProgressView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        paymentResultProgressView.visibility = View.GONE
    }

    override fun showIcon(icon: Drawable) {
        paymentResultCardIconView.setImageDrawable(icon)
    }

    override fun showCardName(name: String) {
        paymentResultCardNameView.visibility = View.VISIBLE
        paymentResultCardNameView.text = name
    }

    override fun hideCardName() {
        paymentResultCardNameView.visibility = View.GONE
    }

    override fun showPaymentError(bankName: String?) {
        // A null or empty bank name falls back to the generic error text; otherwise the name is
        // formatted into payment_result_error_bank.
        paymentResultTitleView.text = if (bankName.isNullOrEmpty()) getString(R.string.payment_result_error)
        else getString(R.string.payment_result_error_bank, bankName)
        paymentResultReceiptEmailButton.visibility = View.GONE
    }

    /**
     * The offer's content goes unused here: both kinds of offer only make the offer view visible.
     */
    override fun showOfferWithFines(offer: OfferWithFines) {
        paymentResultOfferView.visibility = View.VISIBLE
    }

    override fun showOfferWithoutFines(offer: OfferWithoutFines) {
        paymentResultOfferView.visibility = View.VISIBLE
    }

    override fun hideOffer() {
        paymentResultOfferView.visibility = View.GONE
    }

    override fun showReceiptSentSuccess() {
        Snackbar.make(paymentResultRootView, R.string.receipt_successful_sent_message, Snackbar.LENGTH_LONG).show()
    }

    override fun showReceiptSentError() {
        Snackbar.make(paymentResultRootView, R.string.receipt_error_sent_message, Snackbar.LENGTH_LONG).show()
    }

    companion object {
        /**
         * Matches the e-mail screen's answer in handleActivityResult.
         */
        private const val REQUEST_CODE_EMAIL = 1

        fun buildIntent(context: Context): Intent = Intent(context, PaymentResultActivity::class.java)
    }
}
