package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

/**
 *  Информация о комиссии
 */
data class CommissionInfo(
        var commission: MoneyAmount? = null,
        var amount: MoneyAmount? = null
)
