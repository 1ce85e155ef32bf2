/*
 * Holds one suggestion: its display value and its optional detail fields.
 */
package ru.tinkoff.tisdk.gateway.converter.converters

internal class DaDataSuggest {
    @JvmField
    var value: String? = null
    @JvmField
    var data: DaDataSuggestData? = null
}
