package ru.talrifen.cards

/**
 * Visibility and lifecycle callbacks; the "With" variants carry the FineUi concerned.
 */
interface ViewStateCallbacks {

    fun show()

    fun showWith(item: FineUi)

    fun hide()

    fun hideWith(item: FineUi)

    fun pause()

    fun resume()
}
