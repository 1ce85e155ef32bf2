/*
 * Holds a contact's required name, birth date, gender, region and roles; the license document
 * defaults to an empty GDriversLicenseDocument, and the role strings are companion constants.
 */
package ru.tinkoff.tisdk.gateway.model.v3

class GContactV3(
    val LastName: String,
    val FirstName: String,
    val MiddleName: String,
    val BirthDate: String,
    val Gender: String,
    val Region: String,
    val Roles: Array<String>,
    val DriversLicenseDocument: GDriversLicenseDocument = GDriversLicenseDocument()
) {
    companion object {
        const val ROLE_OWNER = "Owner"
        const val ROLE_INSURER = "Insurer"
        const val ROLE_DRIVER = "Driver"
    }
}
