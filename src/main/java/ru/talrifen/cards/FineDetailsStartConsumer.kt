/*
 * Rx consumer that ignores its item and calls onStart on the use case's fine listener when one is
 * set.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.FineDetailsUseCaseImpl
import io.reactivex.functions.Consumer

internal class FineDetailsStartConsumer<T>(private val useCase: FineDetailsUseCaseImpl) : Consumer<T> {

    override fun accept(t: T) {
        useCase.fineListener?.onStart()
    }
}
