/*
 * Prices of the two policy kinds; either may be null.
 */
package ru.tinkoff.mcp.domain.document.insurance

import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

class InsurancesPrices(
    val osagoPrice: MoneyAmount?,
    val cascoPrice: MoneyAmount?
)
