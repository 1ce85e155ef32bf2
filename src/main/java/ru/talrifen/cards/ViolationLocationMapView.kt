/*
 * Moxy view contract for a screen that shows a message, a set of Coordinates and a progress state;
 * the interface annotation sets replay for all three, and showCoordinates overrides it.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.tinkoff.mcp.domain.fine.Coordinates

/**
 * Commands are replayed to a reattached view, keeping only the latest call of each.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface ViolationLocationMapView : BaseMvpView {

    /**
     * Uses the interface-level strategy, so a message appears again whenever a view attaches,
     * until a newer showMessage replaces it.
     */
    fun showMessage(message: String)

    /**
     * Coordinates are delivered once and not replayed when the view reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCoordinates(coordinates: Coordinates)

    /**
     * @param visible - показывать или скрывать progress
     */
    fun setProgressVisible(visible: Boolean)
}
