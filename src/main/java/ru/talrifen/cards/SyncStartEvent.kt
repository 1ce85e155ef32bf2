package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.SyncDocumentsUseCaseImpl

/**
 * Tells every listener of the signed-in document sync that a sync started.
 */
enum class SyncStartEvent : Runnable {
    START;

    override fun run() {
        // Calls start on every listener, in iteration order, on the calling thread.
        SyncDocumentsUseCaseImpl.listeners.forEach { it.start() }
    }
}
