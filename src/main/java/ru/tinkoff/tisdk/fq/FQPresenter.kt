/*
 * Drives the full-quote screen by linking the view to the shared buying process. On attach it
 * installs a diagnostic-card listener that shows and hides progress and sets the card flag on the
 * view. On detach it clears that listener and the pricing listener. Form edits go to the buying
 * process through formValueUpdated, and checks started by checkDiagnosticCardNeed report back
 * through the listener.
 */
package ru.tinkoff.tisdk.fq

import java.util.Date

import ru.talrifen.cards.Logger
import ru.tinkoff.tisdk.FullQuoteData
import ru.tinkoff.tisdk.NeedDiagnosticCardException
import ru.tinkoff.tisdk.NeedDiagnosticCardListener
import ru.tinkoff.tisdk.common.ui.mvp.BaseFormPresenter
import ru.tinkoff.tisdk.vehicle.VehicleDocument

internal class FQPresenter : BaseFormPresenter<FQContract.View>(FQContract.View::class.java),
        FQContract.Presenter {

    override fun onAttachView(view: FQContract.View) {
        super.onAttachView(view)
        registerListener()
    }

    override fun onDetachView() {
        super.onDetachView()
        buyingProcess.pricingListener = null
        buyingProcess.needDiagnosticCardListener = null
    }

    override fun restoreForm() {
        with(view) {
            // Quick-quote data must already exist, and restoration throws IllegalStateException
            // when it is null. Saved full-quote data is applied only after it, and only if
            // present.
            setQuickQuoteData(buyingProcess.quickQuoteData ?: throw IllegalStateException("QQ data not initialized on FQ"))
            buyingProcess.fullQuoteData?.let { updateFormData(it) }
        }
    }

    override val isFormRestorationAvailable get() = buyingProcess.fullQuoteData != null

    private fun registerListener() {
        buyingProcess.needDiagnosticCardListener = object : NeedDiagnosticCardListener {
            override fun onStart() {
                view.showProgress()
            }

            override fun onError(error: Throwable) {
                view.hideProgress()
                Logger.instance.log(error)
            }

            override fun onSuccess(need: Boolean) {
                view.hideProgress()

                view.setDiagnosticCardNeed(need)
            }
        }
    }

    override fun checkDiagnosticCardNeed(effectiveDate: Date, vehicleDocument: VehicleDocument) {
        buyingProcess.checkNeedDiagnosticCard(vehicleDocument, effectiveDate)
    }

    override fun formValueUpdated(newFullQuoteData: FullQuoteData?) {
        newFullQuoteData?.let {
            // The listener is installed again before each update, so one cleared by onDetachView
            // is back in place before the buying process reacts to the new data.
            registerListener()

            buyingProcess.updateFullQuoteData(it)
        }
    }

    override fun onDiagnosticCardCheckCancelled() {
        view.hideProgress()
    }

    override fun onAllDataIsFilled() = view.goToResultScreen()

    override fun handleError(exception: Throwable) {
        // A required diagnostic card is reported as an error but becomes form state: the flag is
        // set and the form is marked invalid. Every other error goes to the base handler.
        if (exception is NeedDiagnosticCardException) {
            view.setDiagnosticCardNeed(true)
            view.invalidateForm(false)
        } else {
            super.handleError(exception)
        }
    }

    override fun onBuyingProcessRestoreSuccess() {
        super.onBuyingProcessRestoreSuccess()

        eventHandler.onBuyOsagoFullQuoteFormShown(buyingProcess.processId)
    }

    override fun onBackClick() {
        eventHandler.onBuyOsagoFullQuoteFormCancel(buyingProcess.processId)
    }
}
