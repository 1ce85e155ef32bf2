/*
 * Each run stops every listener currently registered in
 * SyncDocumentsInstantAppUseCaseImpl.listeners.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.SyncDocumentsInstantAppUseCaseImpl

object SyncInstantAppRunnable : Runnable {
    override fun run() {
        for (listener in SyncDocumentsInstantAppUseCaseImpl.listeners)
        {
            listener.stop()
        }
    }
}
