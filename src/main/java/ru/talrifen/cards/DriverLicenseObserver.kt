/*
 * Takes a loaded driver license, feeds it into the presenter's driver input, then saves the
 * vehicle on the IO scheduler and handles the outcome on the main thread. Completion goes to
 * OnSelectedDriverLoadedSuccess and failure to OnSelectedDriverLoadedError. The subscription is
 * added to the presenter's disposables, and a load error goes straight to presenter.handleError.
 */
package ru.talrifen.cards

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter
import ru.tinkoff.mcp.document.details.OnSelectedDriverLoadedSuccess
import ru.tinkoff.mcp.document.details.OnSelectedDriverLoadedError
import ru.tinkoff.mcp.domain.document.DriverLicense

class DriverLicenseObserver(private val presenter: EditVehicleAssetPresenter) : LoadCallback<DriverLicense> {

    override fun onStart() {
    }

    override fun onSuccess(value: DriverLicense) {
        presenter.modificationDocumentUseCase.inputDriverUseCase.initialize(value)
        presenter.addToDisposables(
            presenter.modificationDocumentUseCase.saveVehicle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = OnSelectedDriverLoadedError(presenter), onComplete = OnSelectedDriverLoadedSuccess(presenter))
        )
    }

    override fun onError(error: Throwable) {
        presenter.handleError(error)
    }
}
