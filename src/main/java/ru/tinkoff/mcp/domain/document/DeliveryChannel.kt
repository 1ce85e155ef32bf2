/*
 * Enumerates data delivery channels, each paired with a fixed string value.
 */
package ru.tinkoff.mcp.domain.document

/**
 * Канал доставки данных
* */
enum class DeliveryChannel(val value: String) {
    DIRECT_REQUEST("DirectRequest"), SMS("Sms"), EMAIL("Email"), PUSH("Push")
}
