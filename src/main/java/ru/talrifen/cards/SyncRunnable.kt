/*
 * When run, starts every listener registered on SyncDocumentsInstantAppUseCaseImpl, in iteration
 * order.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.SyncDocumentsInstantAppUseCaseImpl

object SyncRunnable : Runnable {
    override fun run() {
        SyncDocumentsInstantAppUseCaseImpl.listeners.forEach { it.start() }
    }
}
