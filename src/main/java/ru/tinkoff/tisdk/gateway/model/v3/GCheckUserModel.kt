package ru.tinkoff.tisdk.gateway.model.v3

/**
 * IsPartnerQuote is the only constructor value with a default; Duration and Premium are whole
 * numbers.
 */
class GCheckUserModel (
    val Contacts: Array<GContactV3>,
    val Vehicle: GVehicle,
    val CreatedAt: String,
    val EffectiveDate: String,
    val Duration: Int,
    val Hid: String,
    val IsMultidrive: Boolean,
    val Kbm: Double,
    val Phone: String,
    val Email: String,
    val Premium: Int,
    val IsPartnerQuote: Boolean = false
) {
    /**
     * Always "Annual" and not settable through the constructor.
     */
    val TermType = "Annual"
}
