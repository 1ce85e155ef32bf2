/*
 * On any result, pushes the use case's current state to its subject, then reports success to the
 * callback if one is set.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class EnableChannelsResultConsumer(private val useCase: FineListChannelsUseCaseImpl) : Consumer<Boolean> {

    override fun accept(enabled: Boolean) {
        useCase.stateSubject.onNext(useCase.currentState())
        useCase.callback?.onSuccess()
    }
}
