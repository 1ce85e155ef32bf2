/*
 * Runs the callback, then clears the section's loading start time and pending transition. The
 * callback therefore still sees the old values.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.section.PaymentsSection

class PaymentsSectionClearTask(
    private val section: PaymentsSection,
    private val callback: () -> Unit
): Runnable {
    override fun run() {
        callback()
        section.loadingStartedAt = null
        section.pendingTransition = null
    }
}
