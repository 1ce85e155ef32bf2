/*
 * Two sync kinds, separating unpaid fines from paid ones.
 */
package ru.tinkoff.mcp.domain.fine.search

enum class FinesSyncMode {
    UNPAID,
    PAID
}
