package ru.talrifen.cards

/**
 * Visibility and lifecycle callbacks; the "With" variants carry the FineListItem concerned.
 */
interface ViewStateCallbacks {

    fun show()

    fun showWith(item: FineListItem)

    fun hide()

    fun hideWith(item: FineListItem)

    fun pause()

    fun resume()
}
