package ru.talrifen.cards

import io.reactivex.functions.Action

/**
 * Задача завершения синхронизации подписок.
 *
 * @param syncableSubscriptions Синхронизируемые подписки.
 * @param syncContext Контекст синхронизации.
 */
class SyncSubscriptionsRunnable(
    private val syncContext: SyncContext,
    private val syncableSubscriptions: List<Subscription>,
) : Action {

    override fun run() {
        // Runs inside syncContext.outer, so updateLastSyncTime is called on that receiver.
        syncContext.outer.run {
            updateLastSyncTime(
                syncableSubscriptions,
                syncContext.syncMode,
            )
        }
    }
}
