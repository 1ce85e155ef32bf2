package ru.talrifen.cards

/**
 * Visibility and lifecycle callbacks; the "With" variants carry the FineListItem2 concerned.
 */
interface ViewStateCallbacks {

    fun show()

    fun showWith(item: FineListItem2)

    fun hide()

    fun hideWith(item: FineListItem2)

    fun pause()

    fun resume()
}
