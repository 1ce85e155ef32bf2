/*
 * Computes the amount to pay by adding the commission only when its calculation succeeded, and any
 * other commission state leaves the amount unchanged.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.CommissionState
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import io.reactivex.functions.Function

object TotalAmountMapper : Function<Pair<MoneyAmount, CommissionState>, MoneyAmount> {
    override fun apply(
        amountAndCommission: Pair<MoneyAmount, CommissionState>
    ): MoneyAmount {
        val (amount, commission) = amountAndCommission
        return when (commission) {
            is CommissionState.CalculationSuccess -> amount + commission.commission.value
            else -> amount
        }
    }
}
