package ru.talrifen.cards

/**
 * Every field except persistentId may be replaced after construction.
 */
class DocumentData(
    var seriesNumber: String,
    var documentNumber: String?,
    var issuedBy: String?,
    var subscription: DriverFullName?,
    var subscriptionId: Long?,
    var persistentId: Long,
) {
}
