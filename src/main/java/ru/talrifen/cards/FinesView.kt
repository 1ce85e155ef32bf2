/*
 * Declares the fines screen's display callbacks: loading state, fine-to-payment results,
 * confirmation, content visibility and errors.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.Payment

interface FinesView {
    fun setLoading(loading: Boolean)
    fun showPayments(payments: Map<Fine, Payment>)
    fun showConfirmation(confirmation: Confirmation)
    fun showContent()
    fun hideContent()
    fun showError(error: Throwable)
}
