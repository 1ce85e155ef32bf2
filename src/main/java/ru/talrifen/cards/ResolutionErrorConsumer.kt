/*
 * RxJava error consumer that hands each Throwable to the act search use case's resolution
 * listener, read again on every call.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.actsearch.ActSearchUseCaseImpl
import io.reactivex.functions.Consumer

class ResolutionErrorConsumer(
    private val actSearchUseCase: ActSearchUseCaseImpl,
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // When no listener is set, the error is dropped.
        actSearchUseCase.resolutionListener?.onError(t)
    }
}
