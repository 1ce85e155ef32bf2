package ru.talrifen.cards

import moxy.MvpView

interface InsuranceReminderView : MvpView {

    fun setAddRemindEnabled(enabled: Boolean)

    fun setMonthsVisible(visible: Boolean, animate: Boolean)

    fun setReminderDay(day: Int?)

    fun onMonthSelected(month: Int)
}
