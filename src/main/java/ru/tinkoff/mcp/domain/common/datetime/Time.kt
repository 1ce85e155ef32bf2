/*
 * Wraps a millisecond count in an immutable, serializable value whose equality, hash and ordering
 * all depend on that count alone.
 */
package ru.tinkoff.mcp.domain.common.datetime

import java.io.Serializable
import java.util.Date

class Time(val milliseconds: Long) : Comparable<Time>, Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Time
        return milliseconds == other.milliseconds
    }

    override fun hashCode(): Int {
        return milliseconds.hashCode()
    }

    override fun compareTo(other: Time): Int {
        val thisTime = milliseconds
        val otherTime = other.milliseconds
        return when {
            thisTime < otherTime -> -1
            thisTime > otherTime -> 1
            else -> 0
        }
    }

    /**
     * Returns a new Time, so Time(1000) + 500 holds 1500, and a negative argument moves earlier.
     */
    operator fun plus(millis: Long): Time = Time(milliseconds + millis)

    override fun toString(): String {
        // Formats through java.util.Date, so the text follows the JVM default time zone.
        return Date(milliseconds).toString()
    }
}
