/*
 * Abstract storage for fines and their payments, where subclasses supply the inserts, updates,
 * deletes, queries and reactive streams, and saveFineWithPayment and deleteFines combine them.
 * Saving writes the fine first so that its row id exists, then links the first payment to it and
 * writes that payment. A rowId or id above zero marks an existing row to update, and anything else
 * is inserted with the returned id written back onto the object.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.payment.PaymentStatus
import io.reactivex.Observable
import io.reactivex.Flowable

abstract class FineRepositoryBase {

    abstract fun findFineByStatuses(statuses: Array<BillStatus>): FineBillData

    abstract fun findFineWithPaymentByUin(uin: String): FineState

    // Inserts or updates the fine, then its first payment; without payments the stored ones are deleted
    open fun saveFineWithPayment(fineWithPayment: FineState) {
        val fine = fineWithPayment.fine
        // For example, a rowId of 0 means the fine is not stored yet, so it is inserted and the
        // new id is kept on the same object.
        if (fine.rowId > 0) {
            updateBill(fine)
        } else {
            fine.rowId = insertFine(fine)
        }
        // Only the first item is saved, and any further items are ignored.
        val bill = fineWithPayment.items.firstOrNull()
        if (bill == null) {
            // With no item, the payments stored for this fine are removed, so storage matches the
            // empty list.
            deletePaymentsByFineId(fine.rowId)
            return
        }
        // This is set before the write so the payment row points at the fine, including a fine
        // inserted just above.
        bill.fineId = fine.rowId
        if (bill.id > 0) {
            updateBill(bill)
        } else {
            bill.id = insertBill(bill)
        }
    }

    abstract fun getAllBills(): List<Payment2>

    abstract fun insertBill(bill: Payment2): Long

    abstract fun insertFine(fine: FineBillData): Long

    abstract fun updateBill(bill: FineBillData)

    abstract fun updateBill(bill: Payment2)

    abstract fun deletePaymentsByFineId(id: Long)

    abstract fun observeAll(): Flowable<List<FineState>>

    abstract fun observeByStatus(status: Array<BillStatus>): Flowable<List<FineState>>

    abstract fun observeByIds(ids: List<Long>): Observable<List<FineState>>

    abstract fun observeFiltered(
        billIds: List<Long>,
        statuses: PaymentStatus,
        extraStatus: BillStatus
    ): Flowable<List<FineState>>

    open fun deleteFines(fines: List<FineBillData>) {
        // Deletes the fines one at a time through deleteFine, and an empty list does nothing.
        fines.forEach(::deleteFine)
    }

    abstract fun deleteFine(fine: FineBillData)
}
