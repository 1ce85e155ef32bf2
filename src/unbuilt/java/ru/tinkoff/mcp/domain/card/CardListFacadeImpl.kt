package ru.tinkoff.mcp.domain.card

import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.CardSyncSource
import ru.talrifen.cards.CardsUseCase
import io.reactivex.Completable
import ru.talrifen.cards.PaymentListener
import io.reactivex.Scheduler
import ru.talrifen.cards.SyncCardsUseCase
import ru.tinkoff.mcp.domain.common.State

internal class CardListFacadeImpl(private val syncCardsUseCase: SyncCardsUseCase,private val detachCardUseCase: PaymentListener, private val cardUseCase: CardsUseCase, threadScheduler: Scheduler,postExecutionThread:Scheduler):BaseUseCase(threadScheduler,postExecutionThread),
        CardSyncSource {
    @Volatile
    private var state= StateImpl()

    /**
     * A null state is ignored; a non-null one must be a StateImpl and its nested state is handed
     * to detachCardUseCase.
     */
    override fun setState(state: State?) {
        if (state != null) {
            this.state= state as StateImpl
            detachCardUseCase.state = this.state.detachCardUseCaseState
        }
    }

    /**
     * Requires detachCardUseCase to be a DetachCardUseCaseImpl, otherwise the cast throws.
     */
    fun detachCard(card: Card): Completable {
        return (detachCardUseCase as DetachCardUseCaseImpl).detachCard(card)
    }

    override fun getState(): State {
        state.detachCardUseCaseState=detachCardUseCase.state
        return state
    }


    internal class StateImpl: State {
        var detachCardUseCaseState: State?=null
    }
}
