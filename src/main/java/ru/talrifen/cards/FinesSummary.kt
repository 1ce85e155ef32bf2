/*
 * Bundles unpaid and paid fines with their total amount and info text, and pairs documents with
 * domain fines in DocumentsAndFines.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

class FinesSummary(
    val unpaidFines: List<FineUi>,
    val paidFines: List<FineUi>,
    val hasPreviousSearch: Boolean,
    val totalAmount: MoneyAmount,
    val unpaidFinesInfo: String?
) {
    /**
     * True exactly when hasPreviousSearch is false.
     */
    val isSynced: Boolean
        get() = !hasPreviousSearch

    class DocumentsAndFines(val documents: Documents, val fines: List<Fine>)
}
