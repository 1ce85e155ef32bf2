/*
 * Declares what a presenter can tell the vehicle-color picking screen, on top of what
 * AuthorizationView adds. PickVehicleColorView$$State implements it by turning each call into a
 * queued command, and the strategy annotations decide which calls come back after reattach.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.tinkoff.mcp.domain.document.VehicleColor

/**
 * Unless a method overrides it, each command replaces its previous call in the view state and is
 * replayed when the view reattaches.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PickVehicleColorView : AuthorizationView {

    fun showPhoto(photo: Drawable)

    /**
     * current is passed along with the list, so a replay restores both the colors and the
     * selection together.
     */
    fun showVehicleColors(list: List<ColorContainer>, current: VehicleColor)

    /**
     * The loading commands run only once and are not replayed, so a recreated view does not show a
     * stale spinner.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideLoading()

    fun setRefreshing(refreshing: Boolean)

    fun showMessage(text: String)

    fun showError(message: String)
}
