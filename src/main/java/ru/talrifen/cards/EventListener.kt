package ru.talrifen.cards

/**
 * Receives ConfirmationResultListener events through handle.
 */
interface EventListener : StatefulComponent {
    fun handle(event: ConfirmationResultListener)
}
