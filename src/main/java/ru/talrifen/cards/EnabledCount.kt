/*
 * Immutable holder that pairs an enabled flag with a count. It is a plain class, so two instances
 * are equal only if they are the same object.
 */
package ru.talrifen.cards

class EnabledCount(val enabled: Boolean, val count: Int)
