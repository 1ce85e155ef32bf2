/*
 * Groups the steps of adding a card around an input use case, and saves or restores its state as
 * one nested object. The card field setters delegate to the input use case, which must be an
 * InputCardUseCaseImpl or the cast throws.
 */
package ru.tinkoff.mcp.domain.card

import ru.talrifen.cards.AddCardFacade
import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.CardsUseCase
import io.reactivex.Completable
import ru.talrifen.cards.PhotoPreloadSink
import io.reactivex.Scheduler
import ru.talrifen.cards.StatefulSecurityUseCase
import ru.tinkoff.mcp.domain.common.State

class AddCardFacadeImpl(val securityUseCase: StatefulSecurityUseCase, val cardsUseCase: CardsUseCase, val inputCardUseCase: PhotoPreloadSink, threadScheduler: Scheduler,postExecutionThread:Scheduler):BaseUseCase(threadScheduler,postExecutionThread),
        AddCardFacade {
    @Volatile
    private var state= StateImpl()

    /**
     * A null state is ignored; any State that is not this StateImpl throws ClassCastException.
     */
    override fun setState(state: State?) {
        if (state != null) {
            this.state= state as StateImpl
            // Restores the nested input state, which may be null if it was never saved.
            inputCardUseCase.setState(this.state.inputCardUseCaseState)
        }
    }

    fun setCardNumber(cardNumber:String): Completable {
        return (inputCardUseCase as InputCardUseCaseImpl).updateCardNumber(cardNumber)
    }

    fun setExpiryDate(expiryDate:String): Completable {
        return (inputCardUseCase as InputCardUseCaseImpl).updateExpirationDate(
                expiryDate
        )
    }

    fun setSecurityCode(securityCode:String): Completable {
        return (inputCardUseCase as InputCardUseCaseImpl).updateSecurityCode(
                securityCode
        )
    }

    /**
     * Refreshes the nested input state before returning, so the returned object is the held
     * instance and later calls overwrite it.
     */
    override fun getState(): State {
        state.inputCardUseCaseState=inputCardUseCase.getState()
        return state
    }


    internal class StateImpl: State {
        var inputCardUseCaseState: State ?=null
    }
}
