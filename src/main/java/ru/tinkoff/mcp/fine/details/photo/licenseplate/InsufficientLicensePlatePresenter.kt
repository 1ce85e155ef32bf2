/*
 * Links the plate screen to LoadPhotosUseCase. Entered text is pushed into the use case. On first
 * attach, and only when the flag is true, the stored plate is shown and the use case's validation
 * stream is observed on the main thread. A Valid result clears the field error.
 */
package ru.tinkoff.mcp.fine.details.photo.licenseplate

import moxy.InjectViewState
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.LoadPhotosUseCase
import ru.talrifen.cards.InsufficientLicensePlateView
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.tinkoff.mcp.domain.common.Validation

@InjectViewState
class InsufficientLicensePlatePresenter(
    val photosUseCase: LoadPhotosUseCase,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<InsufficientLicensePlateView>(deauthorizeUserUseCase) {

    override fun applyFirstAttach(isUonUnavailableIssued: Boolean) {
        super.applyFirstAttach(isUonUnavailableIssued)

        if (isUonUnavailableIssued) {
            viewState.showMessage(photosUseCase.enteredLicensePlate.orEmpty())

            // Passed to addToDisposables so that the subscription is held in the presenter's
            // disposable set.
            addToDisposables(photosUseCase.enteredLicensePlateValidationSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onValidationChanged(it) })
        }
    }

    fun onLicensePlateEntered(licensePlate: String) {
        photosUseCase.enterLicensePlate(licensePlate)
    }

    fun onValidationChanged(validation: Validation) {
        when (validation) {
            is Validation.Valid -> viewState.setProgressVisible(false)
            is Validation.Invalid -> {
            }
        }
    }
}
