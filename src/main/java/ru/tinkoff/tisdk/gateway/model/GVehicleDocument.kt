/*
 * Describes a document by type, series, number and issue date, all optional; the companion
 * constants hold the type strings, and IsActive defaults to true.
 */
package ru.tinkoff.tisdk.gateway.model

class GVehicleDocument(
    val Type: String? = null,
    val Series: String? = null,
    val Number: String? = null,
    val DateIssued: String? = null,
    val IsActive: Boolean = true
) {
    companion object {
        const val PASSPORT_TYPE = "Passport"
        const val PTS_TYPE = "Pts"
        const val STS_TYPE = "Sts"
        const val DRIVING_LICENSE = "DrivingLicense"
    }
}
