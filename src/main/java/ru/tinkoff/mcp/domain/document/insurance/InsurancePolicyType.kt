/*
 * The two insurance policy kinds: OSAGO and CASCO.
 */
package ru.tinkoff.mcp.domain.document.insurance

enum class InsurancePolicyType {
    OSAGO, CASCO
}
