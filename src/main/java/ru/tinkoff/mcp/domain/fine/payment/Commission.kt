/*
 * Holds a commission amount plus an optional map of named sub-commissions.
 */
package ru.tinkoff.mcp.domain.fine.payment

import java.io.Serializable

import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

class Commission(val value: MoneyAmount) : Serializable {

    var details: Map<String, Commission>? = null
}
