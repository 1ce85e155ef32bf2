/*
 * Enumerates the two origins a push message can carry, API and MFM.
 */
package ru.tinkoff.mcp.domain.push

enum class Source {
    API,
    MFM
}
