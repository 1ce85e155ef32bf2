/*
 * Declares the main screen's view commands on top of AuthorizationView. Moxy strategies decide
 * what a reattached view replays: by default it gets the latest call of each command, while
 * openRateApp runs only once.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface MainView : AuthorizationView {

    fun setFinesBadge(count: Int)

    fun setDocsBadge(count: Int)

    /**
     * The three tab commands share the tag "tab", so only the latest of them stays recorded for
     * replay.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "tab")
    fun showFinesTab()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "tab")
    fun showDocsTab()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "tab")
    fun selectInsuranceTab()

    fun showInsuranceTabWithoutBadge()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openRateApp()
}
