/*
 * Abstraction for reading the current time in milliseconds.
 */
package ru.talrifen.cards

interface TimeProvider {
    fun currentTimeMillis() : Long
}
