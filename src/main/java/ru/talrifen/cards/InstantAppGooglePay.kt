/*
 * A PaymentFlow that takes no payment. Starting a payment throws, dismissing reports a network
 * error to the stored callbacks, and activity results are reported as not handled.
 */
package ru.talrifen.cards

import android.app.Activity
import android.content.Intent
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

class InstantAppGooglePay : PaymentFlow {
    
    lateinit var googlePayListener: PaymentFlow.Callbacks
    
    override fun setCallbacks(activity: Activity, googlePayListener: PaymentFlow.Callbacks) {
        this.googlePayListener = googlePayListener
    }
    
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }
    
    /**
     * setCallbacks must run first, since the listener is lateinit and reading it unset throws.
     */
    override fun dismiss() {
        googlePayListener.onNetworkError(IllegalStateException("Google pay not available for instant app"))
    }
    
    override fun startPayment(activity: Activity, publicKey: String, amount: MoneyAmount) {
        throw IllegalStateException("Google pay not available for instant app")
    }
}
