/*
 * Holds one contact's personal data, phone, addresses, documents and roles as mutable fields; the
 * role strings are kept as constants in the companion object.
 */
package ru.tinkoff.tisdk.gateway.model

class GContact {
    companion object {
        const val ROLE_OWNER = "Owner"
        const val ROLE_DRIVER = "Driver"
        const val ROLE_INSURER = "Insurer"
        const val FIO_DEFAULT = "\u041c"
    }

    /**
     * Fixed to true; as a val it cannot change after construction.
     */
    val IsActive: Boolean = true
    val DateOfFIDLOnlyYear: Boolean = true
    var SubjectNumber: Int = 0
    var BirthDate: String? = null
    var Addresses: Array<GAddress> = emptyArray()
    var Documents: Array<GVehicleDocument>? = null
    var DateOfFIDL: String? = null
    var Email: String? = null
    var FirstName: String? = null
    var MiddleName: String? = null
    var LastName: String? = null
    var Gender: String? = null
    var Phone: GPhone? = null
    var Roles: Array<String>? = null
    var PublicId: String? = null
    var Region: String? = null
}
