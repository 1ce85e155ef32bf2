/*
 * Drives the request form through the shared BuyingCascoProcess from ServiceLocator, which holds
 * the current CascoData. Attaching a view seeds that data if none is set, onFormCreated pushes it
 * into the view, and cascoRequest sends it off the main thread and routes the outcome back to the
 * view. Form restoration is disabled, so the restore hooks do nothing.
 */
package ru.tinkoff.tisdk.casco

import io.reactivex.functions.Action
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import ru.talrifen.cards.Logger
import io.reactivex.schedulers.Schedulers
import ru.tinkoff.tisdk.BuyingCascoProcess
import ru.tinkoff.tisdk.common.ServiceLocator
import ru.tinkoff.tisdk.common.ui.mvp.BaseFormPresenter

class CascoPresenter : BaseFormPresenter<Contract.View>(Contract.View::class.java),
                       Contract.Presenter {

    private val buyingCascoProcess: BuyingCascoProcess = ServiceLocator.instance().getBuyingCascoProcess()

    override fun isDataLocked() = false

    /**
     * Data already held by the process wins, and saved data is applied only when none is set yet.
     */
    override fun addSavedData(cascoData: CascoData) {
        if (buyingCascoProcess.cascoData == null) {
            buyingCascoProcess.applyInitialCascoData(cascoData)
        }
    }

    override val isFormRestorationAvailable = false

    override fun restoreForm() {}

    override fun restoreBuyingProcess() {}

    override fun cascoRequest(data: CascoData) {
        // The send runs on the io scheduler and results return on the main thread. Progress is
        // shown on subscribe and hidden after both success and error, and success clears state
        // before navigating to the result.
        addSubscriptions(
            Completable.fromAction(Action { buyingCascoProcess.sendCascoRequest(data) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer<Disposable> { view.showProgress() })
                .doFinally(Action { view.hideProgress() })
                .subscribe(Action { clearState(); view.goToResult(data) }, Consumer { throwable -> view.showError(throwable, data) })
        )
    }

    override fun clearData() {
        buyingCascoProcess.resetCasco()
    }

    override fun onFormCreated() {
        buyingCascoProcess.cascoData?.let { view.updateFormData(it) }
    }

    override fun onAttachView(view: Contract.View) {
        super.onAttachView(view)
        if (buyingCascoProcess.cascoData == null) {
            buyingCascoProcess.applyInitialCascoData(ServiceLocator.instance().initialCascoData)
        }
    }

    /**
     * Resends whatever data the process currently holds; if there is none, it only logs.
     */
    override fun continueCascoRequest() {
        val cascoData = buyingCascoProcess.cascoData
        if (cascoData != null) {
            cascoRequest(cascoData)
        } else {
            Logger.tree.log("Can't continue request, that wasn't started")
        }
    }
}
