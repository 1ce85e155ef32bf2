/*
 * Picks the payment screen intent from the payer's readiness. If any of the three input flags is
 * set, the name/email entry screen is used. For example, a confirmed name with only
 * isEmailInputRequired true still goes to that screen. When all three flags are false, the direct
 * pay screen is used.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.Intent
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase

class PayIntentProvider(private val helper: NavigationHelper) {
    fun createIntent(context: Context, payReadyStatus: PayUseCase.ReadyForPayStatus): Intent {
        return if (payReadyStatus.isPayerNameInputRequired || payReadyStatus.isPayerNameNeedConfirm || payReadyStatus.isEmailInputRequired) {
            helper.getFioPayIntent(context)
        } else {
            helper.getPayIntent(context)
        }
    }
}
