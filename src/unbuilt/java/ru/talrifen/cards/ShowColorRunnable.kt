package ru.talrifen.cards

import ru.tinkoff.mcp.document.carreference.colorpick.PickVehicleColorPresenter
import io.reactivex.functions.Action

/**
 * Shows the empty state on the presenter's view; the cast throws if that view is not a
 * PickVehicleColorView.
 */
class ShowColorRunnable(val presenter: PickVehicleColorPresenter) : Action {
    override fun run()  {
        val viewState = presenter.viewState as PickVehicleColorView
        viewState.showEmptyState()
    }
}
