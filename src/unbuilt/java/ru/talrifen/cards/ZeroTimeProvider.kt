package ru.talrifen.cards

/**
 * Every clock reading is zero.
 */
class ZeroTimeProvider : TimeProvider() {
    override fun elapsedMillis() = 0L

    override fun uptimeMillis() = 0L

    override fun deltaMillis() = 0L

    override fun offsetMillis(): Long = 0L
}
