/*
 * Rx Action that hides the shimmer on the listener's presenter view state.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action

class ViewStateRunnable(val photoStateListener: PhotoStateListener) : Action {

    override fun run() {
        photoStateListener.presenter.viewState.hideShimmer()
    }
}
