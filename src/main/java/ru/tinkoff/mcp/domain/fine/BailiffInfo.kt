/*
 * Serializable data tied to originalFineUIN; the other three fields may be null.
 */
package ru.tinkoff.mcp.domain.fine

import java.io.Serializable

data class BailiffInfo(
        val originalFineUIN: String,
        val bailiffProceedingsNumber: String?,
        val bailiffProceedingsRiseDate: Long?,
        val bailiffDebtorFullName: String?) : Serializable
