/*
 * FlagPolicy whose isEnabled always returns false; subclasses may override it.
 */
package ru.talrifen.cards

open class FalseFlagPolicy : FlagPolicy() {
    override fun isEnabled(): Boolean = false
}
