package ru.talrifen.cards

/**
 * Holds the fine's own UIN plus optional payment details; each nullable field may be absent.
 */
internal class FineUinData(
    var originalFineUIN: String,
    var finesUin: String?,
    var amountKopecks: Long?,
    var supplierBillId: String?
)
