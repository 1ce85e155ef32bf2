/*
 * License dates, series and number, all mutable and null by default.
 */
package ru.tinkoff.tisdk.gateway.model.v3

class GDriversLicenseDocument(
    var DateIssued: String? = null,
    var FirstDateIssued: String? = null,
    var Series: String? = null,
    var Number: String? = null
)
