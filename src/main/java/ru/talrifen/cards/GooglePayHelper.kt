/*
 * Drives a Google Pay payment through a PaymentsClient and reports each outcome to
 * PaymentFlow.Callbacks. setCallbacks must run first: it creates the client and stores the
 * listener that the other methods use, and both are lateinit. startPayment opens the payment sheet
 * under REQUEST_CODE_GOOGLE_PAY. The host activity must then forward its activity result to
 * handleActivityResult, which turns it into a payment URL or an error callback. dismiss reports
 * cancellation, then asks whether Google Pay is ready and reports an error if it is not.
 */
package ru.talrifen.cards

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

/**
 * Tags the payment sheet's result so handleActivityResult can tell it apart from other activity
 * results.
 */
private const val REQUEST_CODE_GOOGLE_PAY = 991

class GooglePayHelper : PaymentFlow {

    private lateinit var paymentsClient: PaymentsClient
    private lateinit var googlePayListener: PaymentFlow.Callbacks

    override fun setCallbacks(activity: Activity, googlePayListener: PaymentFlow.Callbacks) {
        // Each call builds a fresh client for the given activity, replacing any earlier one.
        paymentsClient = GooglePayFactory.createPaymentsClient(activity)

        this.googlePayListener = googlePayListener
    }

    override fun dismiss() {
        // Cancellation is reported first, then readiness is checked and a second callback follows
        // only when Google Pay is unavailable.
        googlePayListener.onPaymentCancelled()
        paymentsClient.isReadyToPay(
            IsReadyToPayRequest.fromJson(GooglePayFactory.createIsReadyToPayRequest().toString())
        ).addOnCompleteListener(
            object : OnCompleteListener<Boolean> {

                override fun onComplete(completedTask: Task<Boolean>) {
                    // A task failing with an ApiException becomes false paired with that
                    // exception. A successful task with a null result also counts as not ready.
                    val (result, exception) = try {
                        (completedTask.getResult(ApiException::class.java) ?: false) to completedTask.exception
                    } catch (e: ApiException) {
                        false to e
                    }
                    // For an ApiException with statusCode 8, the message ends in statusCode:8; for
                    // any other case it ends in statusCode:null.
                    if (!result) {
                        googlePayListener.onNetworkError(
                            IllegalStateException("Google pay not available statusCode:${if (exception is ApiException) {
                                exception.statusCode
                            } else {
                                null
                            }}",
                                if (exception is ApiException) exception else exception)
                        )
                    }
                }

            })
    }

    override fun startPayment(activity: Activity, publicKey: String, amount: MoneyAmount) {
        // Any throw while building the request or starting the task, such as request JSON that
        // fromJson rejects, is reported as an unknown error rather than propagated.
        try {
            // resolveTask shows the Google Pay sheet when the task needs user input and delivers
            // the outcome to the activity's onActivityResult with this request code.
            AutoResolveHelper.resolveTask(
                    paymentsClient.loadPaymentData(PaymentDataRequest.fromJson(
                        GooglePayFactory.createPaymentDataRequest(publicKey, amount).toString()
                    )),
                    activity, REQUEST_CODE_GOOGLE_PAY
            )
        } catch (e: Throwable) {
            googlePayListener.onUnknownError(e)
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns true for the Google Pay request code whatever the result code, marking the
        // result as consumed. Any other request code returns false, leaving it to the caller.
        return when(requestCode) {
            REQUEST_CODE_GOOGLE_PAY -> {
                // Result codes other than RESULT_OK and RESULT_ERROR, such as RESULT_CANCELED,
                // produce no callback.
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        try {
                            // A null intent and a null PaymentData both become exceptions here, so
                            // they reach the same onUnknownError call as a failing URL extraction.
                            val paymentData = PaymentData.getFromIntent(data ?: throw IllegalArgumentException("Google pay service returned a null value"))
                                ?: throw IllegalStateException("Failed to create PaymentData")
                            googlePayListener.onPaymentUrl(GooglePayFactory.extractPaymentUrl(paymentData))
                        } catch (t: Throwable) {
                            googlePayListener.onUnknownError(t)
                        }
                    }
                    AutoResolveHelper.RESULT_ERROR -> {
                        try {
                            // Throwing here sends both a parsed and an unparsable status to the
                            // one onUnknownError call below. For a parsed status, the message
                            // carries its text and code.
                            val status = AutoResolveHelper.getStatusFromIntent(data)
                                ?: throw IllegalStateException("Failed to parse status data:${data?.extras}")
                            throw IllegalStateException("Google pay service send result error: statusMessage:${status.statusMessage} statusCode:${status.statusCode}")
                        } catch (t: Throwable) {
                            googlePayListener.onUnknownError(t)
                        }
                    }
                }
                return true
            }
            else -> false
        }
    }
}
