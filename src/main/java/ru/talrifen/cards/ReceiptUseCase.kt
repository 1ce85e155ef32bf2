/*
 * Receipt flow for a list of fines. It fetches the payment document as a File, prefills, takes and
 * validates an email, and sends the receipt to that email.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.fine.Fine

interface ReceiptUseCase {

    /**
     * Pairs with restoreState, which also accepts null.
     */
    fun saveState(): State

    fun getPaymentDocument(): Single<File>

    fun prefillEmail(): Completable

    fun enterEmail(email: String): Completable

    fun observeEmail(): Observable<Optional<String>>

    fun observeEmailValidation(): Observable<Validation>

    fun sendReceiptOnEmail(): Completable

    fun getFines(): List<Fine>?

    fun setFines(fines: List<Fine>?)

    fun restoreState(state: State?)
}
