/*
 * Lists, syncs and detaches cards, and saves or restores the detach use case's state. loadCards
 * runs a remote sync and then always reads the local cards. detachCard needs a
 * DetachCardUseCaseImpl, or the cast throws.
 */
package ru.tinkoff.mcp.domain.card

import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.CardSyncSource
import ru.talrifen.cards.CardsUseCase
import io.reactivex.Completable
import ru.talrifen.cards.DetachCardUseCase
import io.reactivex.Scheduler
import ru.talrifen.cards.SyncCardsUseCase
import ru.tinkoff.mcp.domain.common.State
import io.reactivex.Single

class CardListFacadeImpl(private val syncCardsUseCase: SyncCardsUseCase, val detachCardUseCase: DetachCardUseCase, val cardUseCase: CardsUseCase, threadScheduler: Scheduler,postExecutionThread:Scheduler):BaseUseCase(threadScheduler,postExecutionThread),
        CardListFacade {
    @Volatile
    private var state= StateImpl()

    /**
     * Null is ignored; a State of another class throws ClassCastException before the detach state
     * is restored.
     */
    override fun setState(state: State?) {
        if (state != null) {
            this.state= state as StateImpl
            detachCardUseCase.restoreState(this.state.detachCardUseCaseState)
        }
    }

    override fun detachCard(card: Card): Completable {
        return (detachCardUseCase as DetachCardUseCaseImpl).detachCard(card)
    }

    /**
     * A failed sync still gives the cards stored on the device, marked as not synced.
     */
    override fun loadCards(): Single<CardSyncSource.Result> =
        syncCardsUseCase.syncCards().toSingleDefault(true).onErrorReturnItem(false)
            .flatMap { synced ->
                cardUseCase.getCardsLocal(false).firstOrError().map { CardSyncSource.Result(synced, it) }
            }

    /**
     * Stores the detach use case's current state in the held object and returns that same
     * instance.
     */
    override fun getState(): State {
        state.detachCardUseCaseState=detachCardUseCase.saveState()
        return state
    }


    internal class StateImpl: State {
        var detachCardUseCaseState: State?=null
    }
}
