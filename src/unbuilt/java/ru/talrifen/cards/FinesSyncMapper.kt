/*
 * An RxJava mapping step: it passes the callback's use case, mode and documents, the subscriptions
 * and the incoming search result to syncFinesWithSubscriptions, and returns that call's lists.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.search.FinesSyncMode
import io.reactivex.functions.Function

class FinesSyncMapper(private val syncCallback: SyncCallback<out BaseDocument>, private val syncableSubscriptions: List<BaseSubscription<BaseDocument>>)
  : Function<List<List<BaseDocument>>, List<List<BaseDocument>>> {

  override fun apply(finesSearchResult: List<List<BaseDocument>>): List<List<BaseDocument>> {
    return syncFinesWithSubscriptions(syncCallback.useCase, syncCallback.mode, syncCallback.documents, syncableSubscriptions, finesSearchResult)
  }
}
