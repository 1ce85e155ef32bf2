/*
 * Adds to the base MVP view one call that shows an error message, which may be null.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Only the latest showErrorMessage call is kept and replayed when the view reattaches.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface OffenceDetailsView : BaseMvpView {
    fun showErrorMessage(str: String?)
}
