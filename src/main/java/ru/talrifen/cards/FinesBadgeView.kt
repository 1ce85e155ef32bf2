/*
 * Moxy view contract for the fines badge count; both calls stay queued for replay to views that
 * attach later.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface FinesBadgeView {

    /**
     * Only the latest call is kept in the view state for replay.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setFinesBadge(count: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun removeFinesBadge()
}
