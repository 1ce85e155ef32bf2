/*
 * Rx success consumer that passes each emitted FineHolder on to the use case's handleSearchState.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.domain.fine.actsearch.ActSearchUseCaseImpl

class ActSearchSuccessConsumer(private val useCase: ActSearchUseCaseImpl) : Consumer<FineHolder> {

    override fun accept(fineHolder: FineHolder) {
        useCase.handleSearchState(fineHolder)
    }
}
