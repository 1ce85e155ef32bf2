package ru.talrifen.cards

/**
 * Hides the month list once a month is picked.
 */
interface MonthPickerView {

    /**
     * Called once the month list has been hidden.
     */
    fun onMonthsHidden()
}
