/*
 * Mutable holder for one fine bill, grouping identifiers, amounts, payee and issuer details,
 * location and payment fields, with each property exposed to Java as a plain field through
 * @JvmField.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Coordinates
import ru.tinkoff.mcp.domain.fine.PaymentField
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

/**
 * Dates are nullable Long values and amounts use MoneyAmount, except discountAmount, which is a
 * nullable Long.
 */
class FineBillData(
    @JvmField var billId: Long?,
    @JvmField var status: BillStatus,
    @JvmField var uin: String,
    @JvmField var amount: MoneyAmount,
    @JvmField var fullAmount: MoneyAmount,
    @JvmField var discountDate: Long?,
    @JvmField var discountAmount: Long?,
    @JvmField var lateFeeDate: Long?,
    @JvmField var payeeName: String?,
    @JvmField var payeeAccount: String?,
    @JvmField var payeeBic: String?,
    @JvmField var issueDate: Long?,
    @JvmField var issuerName: String?,
    @JvmField var coordinates: Coordinates?,
    @JvmField var address: String?,
    @JvmField var violationType: FineUinData?,
    @JvmField var paid: Boolean,
    @JvmField var photoState: DriverFullName?,
    @JvmField var comment: String?,
    @JvmField var paymentFields: List<PaymentField>?,
    @JvmField var dueDate: Long?,
    @JvmField var documentNumber: String?
) {

    /**
     * rowId sits outside the constructor, so it starts at 0 on every new instance and can only be
     * set after construction.
     */
    @JvmField var rowId: Long = 0
}
