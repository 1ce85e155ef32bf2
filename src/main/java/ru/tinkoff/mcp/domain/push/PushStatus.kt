/*
 * Enumerates the two push states, DELIVERED and READ.
 */
package ru.tinkoff.mcp.domain.push

enum class PushStatus {
    DELIVERED,
    READ
}
