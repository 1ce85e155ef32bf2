/*
 * Once the buying process is restored, it reports to the event handler that the overall purchase
 * result was shown, passing that process's id.
 */
package ru.tinkoff.tisdk.common.ui.activity

import ru.tinkoff.tisdk.common.ui.mvp.BasePresenter

internal class DealResultPresenter : BasePresenter<DealResultContract.View>(DealResultContract.View::class.java), DealResultContract.Presenter {
    override fun onBuyingProcessRestoreSuccess() {
        super.onBuyingProcessRestoreSuccess()
        eventHandler.onBuyOsagoOverallResultShown(buyingProcess.processId)
    }
}
