/*
 * Turns each photo load update, a pair of state and percent loaded, into one call on the fine
 * details view, then reports the state to analytics. Success shows the photos and progress shows
 * the percent. Every other state shows a message from the presenter's string provider, and retry
 * is offered only for an unknown error.
 */
package ru.talrifen.cards

import kotlin.Pair

import ru.tinkoff.mcp.domain.fine.photo.LoadPhotoState
import ru.tinkoff.mcp.fine.details.FineDetailsPresenter
import io.reactivex.functions.Consumer

internal class PhotoLoadStateConsumer<T>(private val presenter: FineDetailsPresenter) : Consumer<T> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(it: T) {
        // The percent is read only for the in-progress state. A value that is not such a Pair
        // throws here.
        val (newState, percentLoaded) = it as Pair<LoadPhotoState, /*%*/ Int>
        @Suppress("USELESS_CAST")
        when (newState) {
            is LoadPhotoState.Success -> presenter.viewState.showPhotos(newState.photos)
            is LoadPhotoState.FailedWithUnknownError -> presenter.viewState.showPhotoLoadingFailed(presenter.violationPhotoStringProvider.unknownError, true)
            is LoadPhotoState.InProgress -> presenter.viewState.showPhotoLoading(percentLoaded)
            is LoadPhotoState.NoPhoto -> {
                // The branches are checked in order, so a fine that matches several departments
                // gets the first matching text.
                val placeholderText = when {
                    presenter.fine.isGivenByMADI() -> presenter.violationPhotoStringProvider.noPhotoForMadi
                    presenter.fine.isGivenByAMPP() -> presenter.violationPhotoStringProvider.noPhotoForAmpp
                    presenter.fine.isGivenByGIBDD -> presenter.violationPhotoStringProvider.noPhotoForGibdd
                    else -> presenter.violationPhotoStringProvider.noPhotoForOtherDepartment
                }

                presenter.viewState.showPhotoLoadingFailed(placeholderText, false)
            }
            is LoadPhotoState.GibddRequiresCorrectLicensePlate -> presenter.viewState.showPhotoLicensePlateError(presenter.violationPhotoStringProvider.wrongLicensePlate)
            is LoadPhotoState.GibddNotAvailable -> if (newState.photoWillBeLoadedLater) {
                presenter.viewState.showPhotoLoadingFailed(presenter.violationPhotoStringProvider.gibddUnavailableButWillBeLoadedLater, false)
            } else {
                presenter.viewState.showPhotoLoadingFailed(presenter.violationPhotoStringProvider.gibddUnavailableTryLater, false)
            }
        }

        // Runs after the view update, for every state.
        presenter.sendAnalytics(newState)
    }
}
