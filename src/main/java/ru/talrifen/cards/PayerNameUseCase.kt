/*
 * Offers a stream of the payer name, possibly empty, and a possible name derived from given fines.
 */
package ru.talrifen.cards

import io.reactivex.Observable
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.Fine

interface PayerNameUseCase {

    val payerName: Observable<Optional<Name?>>

    fun getPossiblePayerName(fines: List<Fine>): Observable<Optional<Name?>>
}
