/*
 * Adds to the base MVP view a showError overload that takes one string, past, beside the calls it
 * inherits.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * AddToEndSingle keeps only the latest showError call for replay when the view reattaches.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface EulaView : BaseMvpView {
    fun showError(past: String)
}
