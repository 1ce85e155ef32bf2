/*
 * An Rx Action that, once run, attaches the presenter's vehicle picker to its view state, with
 * empty-state and error callbacks.
 */
package ru.tinkoff.mcp.fine.list.container

import io.reactivex.functions.Action

class CarouselItemClickAction(
    private val presenter: FinesListContainerPresenter
) : Action {
    override fun run() {
        presenter.vehiclePickerNavHelper.attachPickerView(
            presenter.viewState,
            presenter.viewState::showEmptyState,
            presenter::showError
        )
    }
}
