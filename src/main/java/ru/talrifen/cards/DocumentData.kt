/*
 * Mutable holder for one document's series, number, issuer, subscription and ids; only
 * seriesNumber and persistentId are non-null.
 */
package ru.talrifen.cards

class DocumentData(
    @JvmField var seriesNumber: String,
    @JvmField var documentNumber: String?,
    @JvmField var issuedBy: String?,
    @JvmField var subscription: DriverFullName?,
    @JvmField var subscriptionId: Long?,
    @JvmField var persistentId: Long,
) {
}
