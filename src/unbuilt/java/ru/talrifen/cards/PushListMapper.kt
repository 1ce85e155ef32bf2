/*
 * RxJava Function that treats its input as a list of nullable push messages and returns the
 * mapper's insurance items.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.push.PushMessage
import io.reactivex.functions.Function

class PushListMapper<T, R>(private val mapper: InsurancePricesUpdater) : Function<T, R> {
    override fun apply(o: T): R {
        // Only the List cast is checked at runtime; the cast to R is unchecked.
        return mapper.toInsuranceItems(o as List<PushMessage?>) as R
    }
}
