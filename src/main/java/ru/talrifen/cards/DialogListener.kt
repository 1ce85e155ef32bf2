package ru.talrifen.cards

/**
 * Two callbacks without arguments: the sync screen was shown, then hidden.
 */
interface DialogListener {
    fun onViewShown()
    fun onViewHidden()
}
