/*
 * Holds a reminder date choice without reactive types. The month, the day (which selectDay accepts
 * as null) and the time are set directly, and the day and month getters may return null.
 * hasChanges and isDateSelectionValid report on the current choice.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder

interface InputInsuranceReminderUseCase {

    fun setState(state: State?)

    fun getState(): State

    fun getSelectedDay(): Int?

    fun getSelectedMonth(): Int?

    fun setOrderId(orderId: String)

    fun hasChanges(): Boolean

    fun isDateSelectionValid(): Boolean

    fun selectFirstDay()

    fun loadReminder(reminder: InsuranceReminder?)

    fun selectMonth(month: Int)

    fun selectDay(day: Int?)

    fun selectTime(time: Time)
}
