/*
 * Bill filters that FineServiceImpl lowercases into the server's billRelevance request value.
 */
package ru.tinkoff.mcp.data.fine

enum class BillRelevance {
    ALL,
    PAID,
    ACTUAL
}
