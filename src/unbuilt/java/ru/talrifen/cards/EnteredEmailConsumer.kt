/*
 * Stores an emitted email in the use case's state, then passes it to the prefilled-email callback
 * if one is set.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.receipt.enteremail.EnterEmailUseCaseImpl
import io.reactivex.functions.Consumer

class EnteredEmailConsumer<T>(val predicate: EnterEmailUseCaseImpl) : Consumer<Any?> {
    override fun accept(s: Any?) {
        val stateImpl = EnterEmailUseCaseImpl.getStateImpl(predicate)
        // A null value makes checkNotNull throw IllegalStateException, and a non-String value
        // throws ClassCastException.
        val email = checkNotNull(s as String?)
        stateImpl.setEnteredEmail(email)
        predicate.prefilledEmailCallback?.onSuccess(email)
    }
}
