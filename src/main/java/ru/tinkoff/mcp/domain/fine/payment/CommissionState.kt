/*
 * Models commission calculation as succeeded with a value, failed with its error, in progress, or
 * reset.
 */
package ru.tinkoff.mcp.domain.fine.payment

import java.io.Serializable

sealed class CommissionState : Serializable {

    data class CalculationSuccess(val commission: Commission) : CommissionState()
    data class CalculationFailed(val error: Throwable) : CommissionState()
    object CalculationInProgress : CommissionState()
    object Reset : CommissionState()
}
