/*
 * Base presenter for form screens. It clears stored process data on an IO thread and then resets
 * the view's form on the main thread, and it tells the view whether form restoration is possible
 * once the buying process is restored. Data counts as locked after the deal is completed.
 */
package ru.tinkoff.tisdk.common.ui.mvp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

abstract class BaseFormPresenter<T : FormView>(viewClass: Class<T>) :
    BasePresenter<T>(viewClass), FormPresenter<T> {

    override fun clearState() {
        addSubscriptions(
            Completable.fromAction { clearData() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        view.clearForm()
                    },
                    {
                        // The form is cleared even when clearData throws, so the view does not
                        // keep old input after a failed reset.
                        view.clearForm()
                    }
                )
        )
    }

    override fun isDataLocked(): Boolean {
        return buyingProcess.isDealCompleted()
    }

    override fun onBuyingProcessRestoreSuccess() {
        if (isFormRestorationAvailable) {
            view.onFormRestoreAvailable()
        } else {
            onFormRestorationUnavailable()
        }
    }

    abstract val isFormRestorationAvailable: Boolean

    open fun onFormRestorationUnavailable() {
        view.onFormRestoreUnavailable()
    }

    open fun clearData() {
        buyingProcess.reset()
    }
}
