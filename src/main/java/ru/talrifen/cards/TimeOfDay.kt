package ru.talrifen.cards

/**
 * An hour and minute of the day, ordered by time.
 */
data class TimeOfDay(val hour: Int, val minute: Int) : Comparable<TimeOfDay> {

    /**
     * Hour decides first and minute only on a tie, so 9:59 sorts before 10:00; no range check is
     * made.
     */
    override fun compareTo(other: TimeOfDay): Int = compareValuesBy(this, other, TimeOfDay::hour, TimeOfDay::minute)
}
