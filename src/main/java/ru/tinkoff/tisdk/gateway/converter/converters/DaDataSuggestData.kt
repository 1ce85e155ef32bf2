/*
 * Holds the detail fields of one suggestion. They are named as in the JSON so Gson fills them by
 * field name, and any field absent from the reply stays null.
 */
package ru.tinkoff.tisdk.gateway.converter.converters

internal class DaDataSuggestData {
    @JvmField
    var postal_code: String? = null
    @JvmField
    var city: String? = null
    @JvmField
    var city_kladr_id: String? = null
    @JvmField
    var settlement: String? = null
    @JvmField
    var settlement_kladr_id: String? = null
    @JvmField
    var region_kladr_id: String? = null
    @JvmField
    var street: String? = null
    @JvmField
    var street_kladr_id: String? = null
    @JvmField
    var house: String? = null
    @JvmField
    var block: String? = null
    @JvmField
    var house_kladr_id: String? = null
    @JvmField
    var flat: String? = null
}
