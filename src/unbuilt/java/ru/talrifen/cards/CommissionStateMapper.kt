package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.CommissionState

/**
 * Every CommissionState maps to the same so1.e() value.
 */
object CommissionStateMapper : fq1<CommissionState, so1> {
    override fun apply(t: CommissionState): so1 {
        return so1.e()
    }

}
