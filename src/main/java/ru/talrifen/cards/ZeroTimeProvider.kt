/*
 * TimeProvider whose every time method returns zero, giving fixed, repeatable values.
 */
package ru.talrifen.cards

class ZeroTimeProvider : TimeProvider {
    override fun currentTimeMillis() = 0L

    fun elapsedMillis() = 0L

    fun uptimeMillis() = 0L

    fun deltaMillis() = 0L

    fun offsetMillis(): Long = 0L
}
