/*
 * Loads a violation's photos and turns each loading state into view commands. On the first attach
 * only, it subscribes to the use case's state stream on the main thread and then starts the load.
 * The starting page comes from the selected photo held in the use case's state, and page changes
 * write the selection back through selectPhoto.
 */
package ru.tinkoff.mcp.fine.details.photo

import moxy.InjectViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.LoadPhotosUseCase
import ru.talrifen.cards.ViolationPhotoView
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotoState.FailedWithUnknownError
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotoState.GibddNotAvailable
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotoState.GibddRequiresCorrectLicensePlate
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotoState.InProgress
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotoState.NoPhoto
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotoState.Success
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotosUseCaseImpl
import ru.tinkoff.violationphoto.photo.Photo

@InjectViewState
class PhotoPresenter(
        private val photosUseCase: LoadPhotosUseCase,
        deauthorizeUserUseCase: DeauthorizeUserUseCase) : BasePresenter<ViolationPhotoView>(deauthorizeUserUseCase) {
    override fun applyFirstAttach(first: Boolean) {
        super.applyFirstAttach(first)
        // Later attaches return early, so each presenter holds one subscription and starts one
        // load.
        if (!first) return
        // States are moved to the main thread before they reach the view, and the subscription is
        // kept through addToDisposables.
        photosUseCase.getPhotoLoadings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    when (state) {
                        is InProgress -> viewState.setSubmitEnabled(true)
                        is Success -> {
                            // setSubmitEnabled(false) hides the progress view in every state
                            // except InProgress.
                            viewState.setSubmitEnabled(false)
                            val photos = state.photos
                            // The cast expects the use case's state to be a StateImpl; any other
                            // type throws ClassCastException.
                            val selectedPhoto = (photosUseCase.getState() as LoadPhotosUseCaseImpl.StateImpl).selectedPhoto
                            // No selection, or a selection missing from the list (indexOf gives
                            // -1), yields null, which the view treats as the first photo.
                            val index = selectedPhoto?.let { photos.indexOf(it).takeIf { it != -1 } }
                            viewState.showPhotos(photos, index)
                            // The page-number label is shown only for two or more photos.
                            viewState.setProgressVisible(photos.size > 1)
                        }
                        is NoPhoto -> {
                            viewState.setSubmitEnabled(false)
                            // NoPhoto and GibddNotAvailable both show the "loaded later" dialog.
                            viewState.showSubmitSuccess()
                        }
                        is GibddRequiresCorrectLicensePlate -> {
                            viewState.setSubmitEnabled(false)
                            // The view opens the rules screen, and returning without OK closes the
                            // photo screen.
                            viewState.showPhotoRules()
                        }
                        is FailedWithUnknownError -> {
                            viewState.setSubmitEnabled(false)
                            viewState.showEmptyState()
                        }
                        is GibddNotAvailable -> {
                            viewState.setSubmitEnabled(false)
                            viewState.showSubmitSuccess()
                        }
                    }
                })
                .addToDisposables()
        // The load starts only after the subscription above is in place, so the states it emits
        // reach that handler.
        photosUseCase.loadPhotos(true)
    }

    fun selectPhoto(photo: Photo) {
        // The view calls this on every page change; the Success branch reads the stored selection
        // back from the use case's state.
        photosUseCase.selectPhoto(photo)
    }
}
