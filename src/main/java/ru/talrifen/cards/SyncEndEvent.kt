package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.SyncDocumentsUseCaseImpl

/**
 * Tells every listener of the signed-in document sync that the sync ended.
 */
enum class SyncEndEvent : Runnable {
    END;

    override fun run() {
        // Calls stop on every listener, in iteration order, on the calling thread.
        SyncDocumentsUseCaseImpl.listeners.forEach { it.stop() }
    }
}
