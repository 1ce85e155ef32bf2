/*
 * Extends MessageView with a progress toggle and a resend toggle; LoopConfirmationViewState
 * implements it and records each call.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface LoopConfirmationView : MessageView {

    /**
     * AddToEndSingleStrategy keeps only the latest call in the view state.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setProgressVisible(visible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setResendEnabled(enabled: Boolean)
}
