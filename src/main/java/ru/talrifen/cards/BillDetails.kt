/*
 * Holds one bill's data as mutable properties. Gson reads and writes it through the adapter named
 * on the class, not by reflection over these fields. Every property starts as null except isPaid,
 * which starts false, so code reading a partly filled bill must handle absent values.
 */
package ru.talrifen.cards

import com.google.gson.annotations.JsonAdapter
import ru.tinkoff.mcp.data.fine.adapter.BillTypeAdapter
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Coordinates
import ru.tinkoff.mcp.domain.fine.PaymentField
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

/**
 * Gson uses this adapter whenever it reads or writes a BillDetails, so the property names alone do
 * not decide the JSON keys.
 */
@JsonAdapter(BillTypeAdapter::class)
class BillDetails {
    var totalAmount: MoneyAmount? = null
    var billNumber: String? = null
    var title: String? = null
    var amount: MoneyAmount? = null
    var fee: MoneyAmount? = null
    var createdTime: Long? = null
    var dueTime: Long? = null
    var paidTime: Long? = null
    var updatedTime: Long? = null
    /**
     * This is the only non-nullable property, so a bill built without setting it reads as unpaid.
     */
    var isPaid: Boolean = false
    var status: BillStatus? = null
    var name: Name? = null
    var description: String? = null
    var purpose: String? = null
    var payeeName: String? = null
    var payerId: Long? = null
    var payeeId: Long? = null
    var payerName: String? = null
    var payerAddress: String? = null
    var coordinates: Coordinates? = null
    var kpp: String? = null
    var index: Long? = null
    var uin: String? = null
    var taxPeriod: String? = null
    var docNumber: String? = null
    var fields: List<PaymentField>? = null
    var bic: String? = null
    var accountId: Long? = null
}
