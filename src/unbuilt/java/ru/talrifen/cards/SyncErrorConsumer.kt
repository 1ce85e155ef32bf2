/*
 * Handles a failed fines sync: logs it with the sync mode, chooses the error to report, and
 * records that error in the search state along with the latest sync time for the synced documents.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.search.AllFinesException
import io.reactivex.functions.Consumer

class SyncErrorConsumer<T>(
    val parent: SearchFinesUseCase.SyncCallback,
    val syncDocs: Documents
) : Consumer<Throwable>
{
    override fun accept(throwable: Throwable) {
        Logger.error(parent.searchFinesUseCase.javaClass.simpleName,
            StringBuilders.newBuilder("Unable to update ")
                .append(parent.syncMode.name).append(" fines").toString(),
            throwable)

        var realError: Throwable? = null
        if (!parent.wrapAllFinesError) {
            realError = throwable
        }
        // With wrapAllFinesError set, the throwable is wrapped in AllFinesException; otherwise it
        // passes through unchanged.
        realError = if (realError == null) AllFinesException(throwable) else realError
        // The time may be null and is handed to markError as it is.
        val lastSyncTime: Long? = SearchFinesUseCase.getLatestSyncTime(
            parent.searchFinesUseCase,
            syncDocs, parent.syncMode
        )
        parent.searchState.markError(syncDocs, realError, lastSyncTime)
    }

}
