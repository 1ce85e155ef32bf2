/*
 * Callbacks for when a resolution is cleared or edited.
 */
package ru.talrifen.cards

interface ResolutionView {

    fun onResolutionCleared()

    fun onResolutionEdited()
}
