package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.CommissionState
import io.reactivex.Completable
import io.reactivex.functions.Function

/**
 * Every CommissionState maps to the same Completable.complete() value.
 */
object CommissionStateMapper : Function<CommissionState, Completable> {
    override fun apply(t: CommissionState): Completable {
        return Completable.complete()
    }

}
