/*
 * Contract for a payment flow that starts from an activity with a target URL and an amount. It
 * reports the outcome through Callbacks: success, cancellation, a network or unknown error, or a
 * payment URL.
 */
package ru.talrifen.cards

import android.app.Activity
import android.content.Intent

import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

interface PaymentFlow {

    interface Callbacks {
        fun onPaymentSuccess()
        fun onPaymentCancelled()
        fun onNetworkError(throwable: Throwable)
        fun onUnknownError(throwable: Throwable)
        fun onPaymentUrl(targetUrl: String)
    }

    fun dismiss()
    fun startPayment(activity: Activity, targetUrl: String, amount: MoneyAmount)
    fun setCallbacks(activity: Activity, callbacks: PaymentFlow.Callbacks)
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
