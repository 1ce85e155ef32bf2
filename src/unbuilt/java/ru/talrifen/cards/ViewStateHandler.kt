/*
 * Declares an interface that exposes a current position and an update method.
 */
package ru.talrifen.cards

interface ViewStateHandler {

    val currentPosition: Int

    fun update()
}
