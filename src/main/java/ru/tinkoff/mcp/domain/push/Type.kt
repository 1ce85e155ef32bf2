/*
 * Enumerates the kinds of push message, including an UNKNOWN member.
 */
package ru.tinkoff.mcp.domain.push

enum class Type {
    PAY_FINE, PENALTIES, OPEN_SCREEN, BUY_INSURANCE, DELAYED_PAYMENT_FAILED, BILL_PAID, UNKNOWN
}
