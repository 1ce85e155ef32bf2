package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

/**
 * Payment events that PayUseCaseImpl reports to analytics.
 */
interface AnalyticRepository {

    fun trackCardSelected(cardNumberTail: String)

    fun trackPaymentSuccess(fines: List<Fine>, amount: MoneyAmount, commission: MoneyAmount, isGooglePay: Boolean)
}
