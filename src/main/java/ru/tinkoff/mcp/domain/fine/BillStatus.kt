/*
 * The seven status values a bill can have.
 */
package ru.tinkoff.mcp.domain.fine

enum class BillStatus {
    NEW, PR, PW, PS, PF, ARCH, BACK
}
