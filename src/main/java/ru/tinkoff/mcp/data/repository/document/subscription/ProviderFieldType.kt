/*
 * Enumerates the field types a provider can declare for subscription params, each paired with its
 * wire string.
 */
package ru.tinkoff.mcp.data.repository.document.subscription

/**
 * Enum defining supported provider field types for subscription params
 */
@Suppress("unused")
enum class ProviderFieldType(val value: String) {
    TEXT("Text"),
    BOOLEAN("Boolean"),
    INTEGER("Integer"),
    DECIMAL("Decimal"),
    TIME("Time"),
    PHONE("Phone"),
    LIST("List"),
    PRODUCT_LIST("ProductList"),
    BIK("bik"),
    TEXT_CAP("TextCap");
    companion object {
        /**
         * Matches value exactly and case-sensitively: "bik" gives BIK, "BIK" gives null.
         */
        fun fromValue(value: String) = ProviderFieldType.values().find { value == it.value }
    }
}
