package ru.talrifen.cards

/**
 * Starts a refresh; its handler tells the callback when the refresh has started.
 */
class RefreshTrigger {

    class Handler(val callback: Callback)

    interface Callback {
        fun onStarted()
    }
}
