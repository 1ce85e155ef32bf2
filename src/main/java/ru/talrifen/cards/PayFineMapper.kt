/*
 * Maps a list of fines to a pair: the list size, and for exactly one fine the presenter's
 * formatted statement. For any other count, including zero, the second element is null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Function

class PayFineMapper<T, R>(val presenter: PayPresenter) : Function<T, R> {
    override fun apply(fines: T): R {
        // Unchecked cast: T must really be a List of Fine, and R must accept a Pair.
        fines as List<Fine>
        if(fines.size == 1) {
            return Pair(fines.size, presenter.fineDescription.formatStatement(fines.first())) as R
        }
        return Pair(fines.size, null) as R
    }
}
