/*
 * Collects the card number, expiry date and security code as they are entered, keeping the current
 * CardRequisites in a serializable state. Each update swaps in a modified copy and calls
 * publishState, which pushes the requisites and their overall validity to two subjects. The update
 * methods return Completables, so nothing changes until they are subscribed.
 */
package ru.tinkoff.mcp.domain.card

import ru.talrifen.cards.BaseUseCase
import io.reactivex.subjects.BehaviorSubject
import ru.talrifen.cards.CardValidator
import io.reactivex.Completable
import ru.talrifen.cards.InputCardUseCase
import io.reactivex.Observable
import io.reactivex.Scheduler
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.Validation

class InputCardUseCaseImpl(threadScheduler: Scheduler,
                              postExecutionThread: Scheduler)
    : BaseUseCase(threadScheduler, postExecutionThread), InputCardUseCase {

    private @Volatile var state: StateImpl = StateImpl()

    /**
     * Starts as Invalid so subscribers get a result before any input; toSerialized delivers onNext
     * calls from several threads one at a time.
     */
    val validationSubject = BehaviorSubject.createDefault<Validation>(Validation.Invalid).toSerialized()
    /**
     * Has no initial value, so observeRequisites emits nothing until the first update or restore.
     */
    private val requisitesSubject = BehaviorSubject.create<CardRequisites>().toSerialized()

    override fun restoreState(state: State?) {
        if (state != null) {
            this.state = state as StateImpl
            // Re-emits the restored requisites and validity so observers match the restored state.
            publishState()
        }
    }

    override fun saveState(): State {
        return state
    }

    override fun updateCardNumber(cardNumber: String): Completable {
        val update = Completable.fromAction {
            state.cardRequisites = state.cardRequisites.copy(number = cardNumber)
            publishState()
        }

        return update
    }

    override fun updateExpirationDate(expiryDate: String): Completable {
        val update = Completable.fromAction {
            state.cardRequisites = state.cardRequisites.copy(expirationDate = expiryDate)
            publishState()
        }

        return update
    }

    override fun updateSecurityCode(securityCode: String): Completable {
        val update = Completable.fromAction {
            state.cardRequisites = state.cardRequisites.copy(securityCode = securityCode)
            publishState()
        }

        return update
    }

    override fun observeRequisites(): Observable<CardRequisites> {
        return requisitesSubject
    }

    private fun publishState() {
        requisitesSubject.onNext(state.cardRequisites)
        // Validity is recomputed on every publish, so the last field to become valid flips the
        // result from Invalid to Valid.
        validationSubject.onNext(Validation.fromBoolean(state.cardRequisites.isValid()))
    }

    override fun inputCardRequisites(cardNumber: String?, expirationDate: String?): Completable {
        val update = Completable.fromCallable {
            // check throws IllegalStateException on a failing value, so the Completable errors and
            // the state is left unchanged.
            check(CardValidator.validateNumber(cardNumber))
            check(CardValidator.validateExpirationDate(expirationDate))

            // Replaces all the requisites and sets the security code to null, dropping any code
            // entered earlier.
            state.cardRequisites = CardRequisites(cardNumber, expirationDate, null)
            publishState()
        }

        return update
    }

    class StateImpl : State {
        var cardRequisites: CardRequisites = CardRequisites()
    }
}
