/*
 * Decides what happens after saved buying-process data has been restored. On a successful restore
 * it starts fresh when no quote data was saved, goes straight ahead when the dialog is disabled,
 * and otherwise asks the view to show the dialog. Declining or a failed restore resets the process
 * on an io thread while showing progress, then loads initial data from the ServiceLocator. Every
 * path ends in navigateForward, which chooses the screen based on the state of the buying process.
 */
package ru.tinkoff.tisdk.qq.ui.restoration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import ru.tinkoff.tisdk.common.ServiceLocator
import ru.tinkoff.tisdk.common.ui.mvp.BasePresenter

/**
 * Presenter responsible for restoring the last saved process data.
 */
class RestorationPresenter : BasePresenter<Contract.RestorationView>(Contract.RestorationView::class.java), Contract.RestorationPresenter {

    /**
     * Should disable showing of restoration information.
     */
    var disableRestorationDialog: Boolean = false

    override fun onRestoreClick() {
        navigateForward()
    }

    override fun onCancelRestoreClick() {
        // Progress is shown on subscribe and hidden in doFinally. The success and error handlers
        // both continue to initProcessAndProceed, so a failed reset does not stop the flow.
        addSubscriptions(
            Completable.fromAction{ buyingProcess.reset() }
                .doOnSubscribe { view.showProgress() }
                .doFinally{ view.hideProgress() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                       initProcessAndProceed()
                    },
                    {
                        initProcessAndProceed()
                    }
                )
        )
    }

    override fun onBuyingProcessRestoreStart() {
        //No operation
    }

    override fun onBuyingProcessRestoreSuccess() {
        // Nothing was saved for either quote, so there is nothing to offer and the process starts
        // from the initial data.
        if (buyingProcess.quickQuoteData == null && buyingProcess.fullQuoteData == null) {
            initProcessAndProceed()
        } else if (disableRestorationDialog) {
            navigateForward()
        } else {
            view.showRestorationDialog()
        }
    }

    override fun onBuyingProcessRestoreFailure(error: Throwable) {
        // A failed restore is handled the same way as the user declining: reset and start fresh.
        onCancelRestoreClick()
    }

    private fun initProcessAndProceed() {
        ServiceLocator.instance().let {
            buyingProcess.applyInitialOsagoData(it.initialQuickQuoteData, it.initialFullQuoteData)
        }

        navigateForward()
    }

    private fun navigateForward() {
        // Without a valid vehicle the user goes to vehicle entry. Otherwise, a completed rate adds
        // the FQ screen, and a correct user type adds the result screen; a null user type counts
        // as false.
        if (buyingProcess.isVehicleValid()) {
            view.showLastSavedScreen(
                buyingProcess.isRateCompleted(),
                buyingProcess.isCorrectUserType()?: false
            )
        } else {
            view.showEnterVehicleScreen()
        }
    }
}
