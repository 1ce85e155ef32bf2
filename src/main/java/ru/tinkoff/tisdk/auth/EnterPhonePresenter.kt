/*
 * Stores each typed phone in the shared buying process and decides when to show the error or move
 * on.
 */
package ru.tinkoff.tisdk.auth

import ru.tinkoff.tisdk.common.ui.mvp.BasePresenter

class EnterPhonePresenter : BasePresenter<EnterPhoneContract.View>(EnterPhoneContract.View::class.java), EnterPhoneContract.Presenter {

    override fun onBuyingProcessRestoreSuccess() {
        super.onBuyingProcessRestoreSuccess()

        // The safe-call chain gives null if any link is missing, and that null is passed to
        // showPhone.
        view.showPhone(buyingProcess.fullQuoteData?.insurer?.phone?.value)
    }

    override fun enterPhone(phone: String) {
        buyingProcess.enterPhone(phone)

        // Typing can only clear the error; it is shown only from onNextClick.
        if (buyingProcess.isPhoneValid()) {
            view.showPhoneError(false)
        }
    }

    override fun onNextClick() {

        if (buyingProcess.isPhoneValid()) {
            view.openConfirmationScreen()
        } else {
            view.showPhoneError(true)
        }
    }

}
