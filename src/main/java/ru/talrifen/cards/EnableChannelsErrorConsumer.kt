/*
 * Hands an error to the use case's callback; nothing happens when no callback is set.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class EnableChannelsErrorConsumer(private val useCase: FineListChannelsUseCaseImpl) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        useCase.callback?.onError(error)
    }
}
