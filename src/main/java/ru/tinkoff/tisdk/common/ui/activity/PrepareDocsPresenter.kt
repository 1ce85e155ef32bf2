/*
 * Sends events tagged with the buying process id when the prepare-documents screen is shown or
 * cancelled by back. After the process is restored, it shows the diagnostic card block only when
 * that process needs one.
 */
package ru.tinkoff.tisdk.common.ui.activity

import ru.tinkoff.tisdk.common.ui.mvp.BasePresenter

class PrepareDocsPresenter : BasePresenter<PrepareDocsContract.View>(PrepareDocsContract.View::class.java), PrepareDocsContract.Presenter {
    override fun onBackClick() {
        super.onBackClick()
        eventHandler.onBuyOsagoPrepareDocsCancel(buyingProcess.processId)
    }

    override fun onBuyingProcessRestoreSuccess() {
        super.onBuyingProcessRestoreSuccess()
        eventHandler.onBuyOsagoPrepareDocsShown(buyingProcess.processId)
        view.setVisibleDiagnosticCard(buyingProcess.isNeedPreDiagnosticCard())
    }
}
