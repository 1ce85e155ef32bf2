package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Coordinates
import ru.tinkoff.mcp.domain.fine.PaymentField
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

/**
 * Nullable fields may be absent in the bill; status, UIN, amounts and paid flag are always
 * present.
 */
class FineBillData(
    var billId: Long?,
    var status: BillStatus,
    var uin: String,
    var amount: MoneyAmount,
    var fullAmount: MoneyAmount,
    var discountDate: Long?,
    var discountAmount: Long?,
    var lateFeeDate: Long?,
    var payeeName: String?,
    var payeeAccount: String?,
    var payeeBic: String?,
    var issueDate: Long?,
    var issuerName: String?,
    var coordinates: Coordinates?,
    var address: String?,
    var violationType: FineUinData?,
    var paid: Boolean,
    var photoState: DriverFullName?,
    var comment: String?,
    var paymentFields: List<PaymentField>?,
    var dueDate: Long?,
    var documentNumber: String?
) {

    /**
     * Not a constructor parameter, so it starts at 0 and is assigned separately.
     */
    var rowId: Long = 0
}
