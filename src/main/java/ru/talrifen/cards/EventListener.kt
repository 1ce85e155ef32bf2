package ru.talrifen.cards

/**
 * Receives ConfirmationCallback2 events through handle.
 */
interface EventListener : StatefulComponent {
    fun handle(event: ConfirmationCallback2)
}
