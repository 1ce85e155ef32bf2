package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface FinesView3 : PaymentMvpView {

    fun setProgressVisible(visible: Boolean)

    fun showItems(items: List<BaseListItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRetry()
}
