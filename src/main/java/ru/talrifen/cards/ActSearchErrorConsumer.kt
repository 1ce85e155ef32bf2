/*
 * Forwards each error from the RxJava stream to the use case's act search listener, dropping it
 * when no listener is set.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.actsearch.ActSearchUseCaseImpl
import io.reactivex.functions.Consumer

internal class ActSearchErrorConsumer(private val useCase: ActSearchUseCaseImpl) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        val listener = useCase.actSearchListener
        listener?.onError(throwable)
    }
}
