/*
 * Holds one shared monitor object; @JvmField exposes it as a static Java field.
 */
package ru.talrifen.cards

object SyncLock {
    @JvmField
    val LOCK = Object()
}
