/*
 * Declares the two sides of a screen that shows an insurance price and completes the deal. The
 * Presenter is bound to the View through MvpPresenter and takes the user's and acquiring's events:
 * buy, retry the price, acquiring success, cancel or error, and clearing state. The View answers
 * by showing the vehicle's name, the price, progress and errors, by opening dialogs and by leaving
 * for acquiring, the deal's result or a third-party link.
 */
package ru.tinkoff.tisdk.fq

import java.math.BigDecimal
import ru.tinkoff.tisdk.Deal
import ru.tinkoff.tisdk.common.ui.mvp.MvpPresenter
import ru.tinkoff.tisdk.common.ui.mvp.MvpView

class FQResultContract {

    interface View : MvpView {
        fun showVehicleName(name: String?)

        fun showInsurancePrice(price: BigDecimal)

        fun showCalculatePriceFQProgress()

        fun hideCalculatePriceFQProgress()

        fun showCalculateFqError()

        fun hideCalculateFqError()

        fun showUpdateFQProgress()

        fun hideUpdateFQProgress()

        fun showError()

        fun goToAcquiring(deal: Deal)

        fun goToDealResult(email: String?)

        fun goToThirdParty(link: String?, carInfo: String?)

        fun showRepeatCompleteDealDialog()

        fun showDealExpiredDialog()

        fun showDealCompletedDialog()

        fun close()

        fun closeAllScreens()
    }

    interface Presenter : MvpPresenter<View> {
        fun buy()

        fun onRetryCalculatePriceClick()

        fun onAcquiringSuccess()

        fun onAcquiringCancel()

        fun onAcquiringError(e: Exception)

        fun clearState()
    }
}
