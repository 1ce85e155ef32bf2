/*
 * Remembers the card chosen for detaching in a serializable state object that can be saved and
 * restored. detachCard returns a Completable that writes the card into that state only when
 * subscribed, because fromAction defers the work.
 */
package ru.tinkoff.mcp.domain.card

import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.CardsUseCase
import io.reactivex.Completable
import ru.talrifen.cards.DetachCardUseCase
import io.reactivex.Scheduler
import ru.tinkoff.mcp.domain.common.State

class DetachCardUseCaseImpl(val cardsUseCase: CardsUseCase,
                            threadScheduler: Scheduler,
                            postExecutionThread: Scheduler)
    : BaseUseCase(threadScheduler, postExecutionThread), DetachCardUseCase {

    private @Volatile var state: StateImpl = StateImpl()

    override fun restoreState(state: State?) {
        if (state != null) {
            // The cast throws ClassCastException if a State of another type is passed in.
            this.state = state as StateImpl
        }
    }

    override fun saveState(): State {
        return state
    }

    override fun detachCard(card: Card): Completable {
        val pipeline = Completable
                .fromAction { state.card = card }

        return pipeline
    }

    class StateImpl : State {
        var card: Card? = null
    }
}
