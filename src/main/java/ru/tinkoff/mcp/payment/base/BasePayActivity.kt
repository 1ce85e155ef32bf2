/*
 * Drives a payment screen: subclasses give the layout and the presenter, and the presenter calls
 * the view methods here, which update widgets looked up by id. Taps on the pay button, the
 * commission retry and the googlePayHelper button go back to the presenter. The payment flow in
 * googlePayHelper reports back through the Callbacks methods, which hand the token on or reset the
 * button state through the presenter's viewState. onCreate must set the layout before any lookup.
 * Each lookup uses !!, so the layout has to contain every id used here.
 */
package ru.tinkoff.mcp.payment.base

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import javax.inject.Inject
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePayPresenter
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.LoaderDialogFragment
import ru.talrifen.cards.R.string as CommonStringRes
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.BasePayView
import ru.talrifen.cards.PaymentFlow
import ru.talrifen.cards.PaymentFlow.Callbacks
import ru.talrifen.cards.R.plurals as PluralRes
import ru.talrifen.cards.R.string as StringRes
import ru.talrifen.cards.showToast
import ru.talrifen.cards.throttleClicks
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.mcp.receipt.result.PaymentResultActivity
import ru.tinkoff.mcp.widget.CommissionView
import ru.tinkoff.mcp.widget.MoneyView

abstract class BasePayActivity : BaseMvpActivity(), BasePayView, Callbacks {

    /**
     * Filled by injectDependencies from the app graph. Being lateinit, reading it before injection
     * throws.
     */
    @Inject
    lateinit var googlePayHelper: PaymentFlow

    /**
     * Given to the base class through createPresenter, so the subclass decides which presenter
     * receives every call from this screen.
     */
    abstract val payPresenter: BasePayPresenter<*>

    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    override fun onNetworkError(throwable: Throwable) {
        payPresenter.handleErrorAndHideLoader(throwable)
    }

    override fun showErrorCode(errorCode: Int) {
        // errorCode is both the quantity that picks the plural form and the format argument. For
        // example, 3 picks the form for 3 with "3" put in, and showError then writes the text into
        // shortOffence.
        showError(resources.getQuantityString(PluralRes.common_penalties, errorCode, errorCode))
    }

    override fun createPresenter(): BasePresenter<*> {
        return payPresenter
    }

    override fun showFee(moneyAmount: MoneyAmount) {
        // The fee goes into the MoneyView with id paymentAmount.
        val commission = findViewById<MoneyView>(IdRes.paymentAmount)!!
        commission.setMoneyAmount(moneyAmount)
    }

    override fun showAmount(amount: MoneyAmount) {
        findViewById<CommissionView>(IdRes.commissionView)!!.showAmount(amount)
    }

    override fun showSaveCardOption(shouldCardBeSaved: Boolean) {
        // false sets the section to gone, and true shows it.
        findViewById<FrameLayout>(IdRes.googlePaySection)!!.isVisible = shouldCardBeSaved
    }

    override fun setCardSaveEnabled(enabled: Boolean) {
        findViewById<ProgressBar>(IdRes.googlePayProgress)!!.isVisible = enabled
    }

    override fun setButtonEnabled(enabled: Boolean) {
        findViewById<LinearLayout>(IdRes.googlePayBtn)!!.isVisible = enabled
    }

    override fun showBack() {
        showToast(getString(CommonStringRes.common_payment_google_pay_error))
    }

    /**
     * The token from the payment flow is passed unchanged to the presenter to pay.
     */
    override fun onPaymentUrl(token: String) {
        payPresenter.payWithGooglePayToken(token)
    }

    override fun onPaymentSuccess() {
        // Goes through the presenter's viewState, not straight to the widgets, so it hides the
        // progress and shows the button again.
        payPresenter.apply {
            viewState.setCardSaveEnabled(false)
            viewState.setButtonEnabled(true)
        }
    }

    override fun onPaymentCancelled() {
        payPresenter.apply {
            // A cancel also shows the section again, on top of the success reset.
            viewState.showSaveCardOption(true)
            viewState.setCardSaveEnabled(false)
            viewState.setButtonEnabled(true)
        }
    }

    override fun setProgressVisible(visible: Boolean) {
        return
    }


    override fun showPaymentSuccess(publicKey: String, amount: MoneyAmount) {
        // The flow then reports back through the Callbacks registered in onCreate.
        googlePayHelper.startPayment(this, publicKey, amount)
    }

    override fun showDone() {
        googlePayHelper.dismiss()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper gets the result first. Only when it returns false does the base class handle
        // the request code.
        if (!googlePayHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must come before every findViewById below, or the lookups would find nothing and !!
        // would throw.
        setContentView(getLayoutResId())

        val payButton = findViewById<Button>(IdRes.btnPay)!!
        payButton.throttleClicks { payPresenter.checkReadyForPay() }

        // A retry tap recomputes the commission. The cast throws ClassCastException if payUseCase
        // is another implementation.
        findViewById<CommissionView>(IdRes.commissionView)!!
            .setRepeatClickListener {
                (payPresenter.payUseCase as PayUseCaseImpl).calculateCommission()
            }

        findViewById<LinearLayout>(IdRes.googlePayBtn)!!.throttleClicks {
            payPresenter.loadGooglePayPublicKey()
        }
        // This runs after the layout is set, so callbacks that touch views can find them.
        googlePayHelper.setCallbacks(this, this)
    }

    override fun showNoNetwork() {
        findViewById<CommissionView>(IdRes.commissionView)!!.showLoading()
    }

    override fun showTitle(money: String) {
        findViewById<Button>(IdRes.btnPay)!!
            .text = getString(
            StringRes.pay_activity_pay_with_amount,
            money
        )
    }

    override fun showError(errorArticle: String?) {
        findViewById<TextView>(IdRes.shortOffence)!!
            .text = errorArticle ?: getString(StringRes.penalty_info_article_default)
    }

    override fun hideLoading() {
        // The tag must match the one used in hideContent so the same loader dialog is dismissed.
        dismissDialog("pay_loader")
        val payButton = findViewById<Button>(IdRes.btnPay)!!
        payButton.setText(StringRes.pay_activity_pay_default)
    }

    override fun hideContent() {
        showDialog(LoaderDialogFragment.newInstance(), "pay_loader")
    }

    override fun showCommissionProgress() {
        findViewById<CommissionView>(IdRes.commissionView)!!.showLoading()
    }

    override fun hideTitle() {
        findViewById<Button>(IdRes.btnPay)!!.setText(StringRes.pay_activity_pay_default)
    }

    override fun showLoading() {
        // Shows the commission view's retry button, whose click was wired to calculateCommission
        // in onCreate.
        val payButton = findViewById<CommissionView>(IdRes.commissionView)!!
        payButton.showRepeatButton()
    }

    override fun showCardScreen() {
        findViewById<CommissionView>(IdRes.commissionView)!!.showWaitingForCard()
    }

    override fun showConfirmation(handler: PayConfirmationHandler) {
        confirmationHelper.startConfirmation(handler, 1)
    }

    override fun openPaymentResult() {
        startActivity(PaymentResultActivity.buildIntent(this))
    }

    override fun onUnknownError(throwable: Throwable) {
        payPresenter.handleErrorAndClose(throwable)
    }

    override fun setFieldsEnabled(isEnabled: Boolean) {
        // true picks the group message and false picks the single one.
        val messageRes = if (isEnabled) {
            CommonStringRes.common_payment_amount_changed_error_group
        } else {
            CommonStringRes.common_payment_amount_changed_error_single
        }
        showToast(getString(messageRes))
    }
}
