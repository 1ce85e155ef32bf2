/*
 * Five insurance states: not bought, split by price status, bought, or bought with prolongation
 * required.
 */
package ru.tinkoff.mcp.insurance

enum class InsuranceState {
    INSURANCE_NOT_BOUGHT_PRICE_LOADING,
    INSURANCE_NOT_BOUGHT_PRICE_AVAILABLE,
    INSURANCE_NOT_BOUGHT_PRICE_NOT_AVAILABLE,
    INSURANCE_BOUGHT,
    INSURANCE_BOUGHT_PROLONG_REQUIRED
}
