package ru.talrifen.cards

import io.reactivex.functions.Consumer

/**
 * Republishes the channels state on every delivery-info or documents change.
 */
class ChannelsStateConsumer(private val useCase: FineListChannelsUseCaseImpl) : Consumer<Any> {

    override fun accept(changed: Any) {
        // The changed value is ignored; the state is rebuilt from currentState() on each call.
        useCase.stateSubject.onNext(useCase.currentState())
    }
}
