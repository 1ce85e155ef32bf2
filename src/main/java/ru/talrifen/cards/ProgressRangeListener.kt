/*
 * Callback for two events: a reset and a new integer range.
 */
package ru.talrifen.cards

import kotlin.ranges.IntRange

interface ProgressRangeListener {
    fun onReset()
    fun onRangeChanged(range: IntRange)
}
