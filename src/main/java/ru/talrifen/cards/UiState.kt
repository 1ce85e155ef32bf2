/*
 * Closed set of screen states, either idle or loading, each one a singleton.
 */
package ru.talrifen.cards

sealed class UiState {
    object Idle : UiState()

    object Loading : UiState()
}
