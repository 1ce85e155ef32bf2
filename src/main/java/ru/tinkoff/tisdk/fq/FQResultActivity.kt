/*
 * Shows the full quote price and drives the purchase through request codes and dialog tags. The
 * buy button first opens phone entry, and only RESULT_OK from it lets the presenter buy. The view
 * calls that follow, such as goToAcquiring and goToDealResult, carry the rest of the purchase, and
 * payment outcomes go back to the presenter. Returning from the deal result screen, or answering a
 * close dialog, ends this screen with RESULT_OK.
 */
package ru.tinkoff.tisdk.fq

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import java.math.BigDecimal
import ru.tinkoff.tisdk.Deal
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.auth.EnterPhoneActivity
import ru.tinkoff.tisdk.common.ServiceLocator
import ru.tinkoff.tisdk.common.ui.activity.DealResultActivity
import ru.tinkoff.tisdk.common.ui.activity.MvpActivity
import ru.tinkoff.tisdk.common.ui.activity.WebActivity
import ru.tinkoff.tisdk.common.ui.dialog.DialogBuilder
import ru.tinkoff.tisdk.common.ui.dialog.InsuranceClickableDialog
import ru.tinkoff.tisdk.payment.AcquiringStandIn

/**
 * Full quote result: the price of the policy and the purchase. Buying goes through the phone
 * confirmation, then the deal is saved and paid.
 */
open class FQResultActivity : MvpActivity<FQResultContract.View, FQResultContract.Presenter>(), FQResultContract.View {

    override fun getLayoutId(): Int = R.layout.activity_fq_result

    override fun initContentViews() {
        findViewById<Button>(R.id.buy_button)!!.setOnClickListener {
            // Buying waits for phone entry; its answer comes back in onActivityResult under
            // REQUEST_PHONE.
            startActivityForResult(EnterPhoneActivity.getStartIntent(this), REQUEST_PHONE)
        }
        findViewById<Button>(R.id.retry_button)!!.setOnClickListener { presenter.onRetryCalculatePriceClick() }
    }

    override fun createPresenter(): FQResultContract.Presenter = FQResultPresenter()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Any result from the deal result screen, even a cancel, closes this screen with
            // RESULT_OK; a phone entry result other than RESULT_OK does nothing.
            REQUEST_PHONE -> if (resultCode == Activity.RESULT_OK) presenter.buy()
            REQUEST_DEAL_RESULT -> closeAllScreens()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun showVehicleName(name: String?) {
        findViewById<TextView>(R.id.vehicle_name)!!.text = name
    }

    override fun showInsurancePrice(price: BigDecimal) {
        // toPlainString keeps prices out of exponent form, so 1E+4 is shown as 10000.
        findViewById<TextView>(R.id.insurance_price)!!.text = getString(R.string.tisdk_fq_result_price_format, price.toPlainString())
    }

    override fun showCalculatePriceFQProgress() {
        findViewById<View>(R.id.price_progress)!!.visibility = View.VISIBLE
        // The buy button stays disabled while the price progress is shown; the hide call turns it
        // back on.
        findViewById<View>(R.id.buy_button)!!.isEnabled = false
    }

    override fun hideCalculatePriceFQProgress() {
        findViewById<View>(R.id.price_progress)!!.visibility = View.GONE
        findViewById<View>(R.id.buy_button)!!.isEnabled = true
    }

    override fun showCalculateFqError() {
        findViewById<View>(R.id.calculate_error)!!.visibility = View.VISIBLE
    }

    override fun hideCalculateFqError() {
        findViewById<View>(R.id.calculate_error)!!.visibility = View.GONE
    }

    override fun showUpdateFQProgress() = showProgress()

    override fun hideUpdateFQProgress() = hideProgress()

    /**
     * The no-argument error goes to showError(null), which shows the common error text.
     */
    override fun showError() = showError(null)

    override fun goToAcquiring(deal: Deal) {
        // Each payment outcome (success, cancel or error) is passed straight to the presenter; the
        // order id and amount come from the deal.
        AcquiringStandIn.pay(deal.orderId, deal.paymentAmount, object : AcquiringStandIn.Callback {
            override fun onSuccess() = presenter.onAcquiringSuccess()

            override fun onCancel() = presenter.onAcquiringCancel()

            override fun onError(e: Exception) = presenter.onAcquiringError(e)
        })
    }

    override fun goToDealResult(email: String?) {
        // A null email is replaced by an empty string before it is passed; this screen's result is
        // handled under REQUEST_DEAL_RESULT.
        startActivityForResult(DealResultActivity.getStartIntent(email ?: "", this), REQUEST_DEAL_RESULT)
    }

    override fun goToThirdParty(link: String?, carInfo: String?) {
        startActivity(WebActivity.getStartingIntent(this, link))
    }

    override fun showRepeatCompleteDealDialog() {
        showDialog(DialogBuilder(DialogBuilder.Type.TWO_OPTION, this)
                .setMessageResId(R.string.tisdk_fq_result_repeat_complete)
                .build(), DIALOG_TAG_REPEAT_COMPLETE)
    }

    override fun showDealExpiredDialog() {
        showDialog(DialogBuilder(DialogBuilder.Type.SINGLE_OPTION, this)
                .setMessageResId(R.string.tisdk_fq_result_deal_expired)
                .setCancelable(false)
                .build(), DIALOG_TAG_CLOSE)
    }

    override fun showDealCompletedDialog() {
        showDialog(DialogBuilder(DialogBuilder.Type.SINGLE_OPTION, this)
                .setMessageResId(R.string.tisdk_fq_result_deal_completed)
                .setCancelable(false)
                .build(), DIALOG_TAG_CLOSE)
    }

    override fun onClickDialogButton(mcpDialogFragment: InsuranceClickableDialog, buttonIndex: Int, tag: String) {
        when (tag) {
            // The positive button calls onAcquiringSuccess again, the same call a finished payment
            // makes; other buttons do nothing here.
            DIALOG_TAG_REPEAT_COMPLETE -> if (buttonIndex == InsuranceClickableDialog.POSITIVE_BUTTON_INDEX) presenter.onAcquiringSuccess()
            // The expired and completed deal dialogs share this tag, so any button of either one
            // closes the screen.
            DIALOG_TAG_CLOSE -> closeAllScreens()
            else -> super.onClickDialogButton(mcpDialogFragment, buttonIndex, tag)
        }
    }

    /**
     * Unlike closeAllScreens, this sets no result, so the caller does not get RESULT_OK.
     */
    override fun close() {
        finish()
    }

    /**
     * RESULT_OK also closes the full quote form below.
     */
    override fun closeAllScreens() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        const val REQUEST_PHONE = 1
        const val REQUEST_DEAL_RESULT = 2
        const val DIALOG_TAG_REPEAT_COMPLETE = "repeat_complete"
        const val DIALOG_TAG_CLOSE = "close"

        /**
         * The host may replace this screen with its own subclass.
         */
        fun getStartIntent(context: Context): Intent {
            // When fqResultActivity is null, this class is started.
            return Intent(context, ServiceLocator.ActivityRouter.fqResultActivity ?: FQResultActivity::class.java)
        }
    }
}
