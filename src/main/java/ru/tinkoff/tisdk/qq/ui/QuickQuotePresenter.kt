/*
 * Drives the quick-quote screen from the shared buyingProcess. It renders stored vehicle, city and
 * rate data, starts quick-quote pricing, and picks the next screen based on whether the rate and
 * the deal are completed. Pricing results arrive through a PrePricingListener registered on
 * attach, which toggles progress, shows the premium or hands errors on, and fills in a detected
 * region. A failed calculation is retried through dispatchRetryAction under ACTION_QQ.
 */
package ru.tinkoff.tisdk.qq.ui

import java.math.BigDecimal

import ru.tinkoff.acquiring.sdk.MoneyUtils
import ru.tinkoff.tisdk.InsuranceRate
import ru.tinkoff.tisdk.PrePricingListener
import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.common.ui.mvp.BasePresenter
import ru.tinkoff.tisdk.common.util.UiUtils

class QuickQuotePresenter : BasePresenter<QuickQuoteContract.View>(QuickQuoteContract.View::class.java), QuickQuoteContract.Presenter {

    /**
     * Only ACTION_QQ is retried, and it is set when pricing starts. Other actions are ignored.
     */
    override fun dispatchRetryAction(action: String) {
        when (action) {
            ACTION_QQ -> calculateQuote()
        }
    }

    override fun onBackClick() {
        super.onBackClick()
        eventHandler.onBuyOsagoQuickQuoteFormCancel(buyingProcess.processId)
    }

    override fun onBuyingProcessRestoreSuccess() {
        onDataChanged()
        eventHandler.onBuyOsagoQuickQuoteFormShown(buyingProcess.processId)
    }

    /**
     * Example: a completed rate with an open deal goes to document preparation. Without a
     * completed rate, the click only requests a new quick quote.
     */
    override fun onNextClick() {
        if (buyingProcess.isRateCompleted()) {
            if (buyingProcess.isDealCompleted()) {
                view.showFullQuoteScreen()
            } else {
                view.showPrepareDocsScreen()
            }
        } else {
            buyingProcess.calculateQuickQuote()
        }
    }

    override fun onPrepareDocsNextClick() {
        view.showFullQuoteScreen()
    }

    /**
     * Once the deal is completed, the vehicle and city are locked and cannot be edited;
     * onCityClick applies the same rule.
     */
    override fun onVehicleClick() {
        if (buyingProcess.isDealCompleted()) {
            view.showDataLockedError()
        } else {
            view.showVehicleEditor()
        }
    }

    override fun onCityClick() {
        if (buyingProcess.isDealCompleted()) {
            view.showDataLockedError()
        } else {
            view.showCityEditor()
        }
    }

    override fun onDataChanged() {
        showData()
        calculateQuote()
    }

    override fun onInsuranceNotNeededClick() {
        view.close()
        eventHandler.onInsuranceNotNeeded(buyingProcess.processId)
    }

    override fun onAttachView(view: QuickQuoteContract.View) {
        super.onAttachView(view)

        // The listener captures the view passed in, so it is replaced on each attach and callbacks
        // reach the newest view.
        buyingProcess.prePricingListener = (object : PrePricingListener {

            override fun onStart() {
                setCurrentAction(ACTION_QQ)
                view.showProgress()
            }

            override fun onSuccess(rate: InsuranceRate) {
                view.hideProgress()
                // The text is "~ ", then the amount formatted by MoneyUtils, then " ₽". showData
                // builds the same string, and the two must stay in step.
                view.showQuote(StringBuilder("~ ")
                        .append(MoneyUtils.formatMoney(BigDecimal.valueOf(rate.osagoPremium)))
                        .append(" ₽").toString())
            }

            override fun onError(error: Throwable) {
                view.hideProgress()
                handleError(error)
            }

            override fun onUserRegionDetected(region: Address) {
                view.showCityDescription(region.address)
            }
        })
    }

    /**
     * Clearing the quote first keeps an old premium off the screen while the new one is computed.
     */
    private fun calculateQuote() {
        view.showQuote(null)
        buyingProcess.calculateQuickQuote()
    }

    private fun showData() = with(view) {
        showVehicleDescription(UiUtils.buildShortCarInfo(buyingProcess.quickQuoteData?.vehicle?.properties, buyingProcess.fullQuoteData?.vehicleDocument?.licensePlate))
        showCityDescription(buyingProcess.quickQuoteData?.city?.address)
        // The quote is written only when a rate with a premium already exists. Otherwise the text
        // already on screen stays.
        buyingProcess.rate?.osagoPremium?.toDouble()?.let {
            showQuote(StringBuilder("~ ")
                    .append(MoneyUtils.formatMoney(BigDecimal.valueOf(it)))
                    .append(" ₽").toString())
        }
    }

    companion object {
        const val ACTION_QQ = "action_qq"
    }
}
