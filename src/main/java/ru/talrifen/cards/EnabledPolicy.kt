/*
 * An interface with a single check that reports whether something is enabled.
 */
package ru.talrifen.cards

interface EnabledPolicy {

    fun isEnabled(): Boolean
}
