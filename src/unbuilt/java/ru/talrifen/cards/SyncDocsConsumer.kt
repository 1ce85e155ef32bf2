/*
 * Ignores the given Disposable and marks syncDocs as found in the owner's state each time it is
 * accepted.
 */
package ru.talrifen.cards

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class SyncDocsConsumer(
    val owner: SearchFinesUseCase.SyncDocsHandler,
    val syncDocs: Documents
) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        owner.state.markFound(syncDocs)
    }
}
