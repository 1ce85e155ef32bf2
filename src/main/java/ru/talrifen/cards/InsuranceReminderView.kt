/*
 * View contract for the insurance reminder screen; Moxy keeps only the latest call of each method
 * and replays it to a recreated view.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface InsuranceReminderView : AuthorizationView {

    fun setAddRemindEnabled(enabled: Boolean)

    fun setMonthsVisible(visible: Boolean, animate: Boolean)

    fun setReminderDay(day: Int?)

    fun onMonthSelected(month: Int)
}
