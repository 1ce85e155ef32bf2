/*
 * Sealed, so a when over Idle and Timed needs no else branch.
 */
package ru.talrifen.cards

/**
 * Either idle, or waiting with a timeout in milliseconds.
 */
sealed class ScheduleUpdateResult {
    object Idle : ScheduleUpdateResult()
    class Timed(val timeoutMillis: Long) : ScheduleUpdateResult()
}
