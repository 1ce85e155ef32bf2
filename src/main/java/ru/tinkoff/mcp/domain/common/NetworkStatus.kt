/*
 * Two-value enum for a connected or disconnected network.
 */
package ru.tinkoff.mcp.domain.common

enum class NetworkStatus {
    CONNECTED,
    DISCONNECTED
}
