/*
 * Keeps one nullable Long, read as serverTimeDiff and replaced through its setter.
 */
package ru.talrifen.cards

interface ServerTimeDiffStorage {

    val serverTimeDiff: Long?

    fun setServerTimeDiff(serverTimeDiff: Long?)
}
