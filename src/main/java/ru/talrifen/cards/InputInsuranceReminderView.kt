package ru.talrifen.cards

/**
 * Receives the reminder date picked in the input use case.
 */
interface InputInsuranceReminderView {

    fun onMonthSelected(month: Int)

    /**
     * day may be null, so the view must handle an empty day.
     */
    fun setReminderDay(day: Int?)

    fun setAddRemindEnabled(enabled: Boolean)
}
