/*
 * Rejects, with IllegalArgumentException, a range whose start and end share both hour and minute.
 */
package ru.talrifen.cards

class TimeRange(val startTime: TimeOfDay, val endTime: TimeOfDay) {
    init {
        require(startTime.hour != endTime.hour || startTime.minute != endTime.minute)
    }
}
