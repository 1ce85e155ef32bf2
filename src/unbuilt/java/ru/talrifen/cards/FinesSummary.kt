package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

/**
 * The fines, payment flag, total and optional summary text go together as one value.
 */
internal class FinesSummary(
    val fines: List<FineListItem>,
    val finesWithPayments: List<FineListItem>,
    val hasPayments: Boolean,
    val totalFinesPrice: MoneyAmount,
    val summary: String?
)
