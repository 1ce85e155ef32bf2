/*
 * Declares a Moxy view with two commands that use AddToEndSingleStrategy, so each new call
 * replaces its own earlier entry in the command queue replayed to a view.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ReceiptProgressView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideProgress()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStep(step: Int)
}
