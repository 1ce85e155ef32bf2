/*
 * Mutable record of a fine UIN with an optional certificate, amount and bill id.
 */
package ru.talrifen.cards

class FineUinData(
    @JvmField var originalFineUin: String,
    @JvmField var certificateNumber: String?,
    @JvmField var amountKopecks: Long?,
    @JvmField var supplierBillId: String?
)
