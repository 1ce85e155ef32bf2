package ru.talrifen.cards

/**
 * Either idle, or waiting with a timeout in milliseconds.
 */
sealed class SealedState {
    object Idle : SealedState()
    class Timed(val timeoutMillis: Long) : SealedState()
}
