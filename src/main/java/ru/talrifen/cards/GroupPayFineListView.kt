/*
 * Extends BasePayView with two calls that push the fine rows and their count to the screen.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Both methods replace their previous call in the view state on reattach.
 */
interface GroupPayFineListView : BasePayView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showItems(items: List<FineUi>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCount(count: Int)
}
