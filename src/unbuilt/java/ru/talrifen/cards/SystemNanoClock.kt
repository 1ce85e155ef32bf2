/*
 * Singleton NanoClock that reads time directly from System.nanoTime.
 */
package ru.talrifen.cards

internal object SystemNanoClock : NanoClock() {
    override fun nanoTime(): Long = System.nanoTime()
}
