/*
 * Builds the JSON requests that the Google Pay client takes and reads the token out of its answer.
 * Both requests start from baseRequest and cardPaymentMethod, and the payment data request adds
 * tokenization and transaction info. extractPaymentUrl returns the tokenizationData token string
 * as is.
 */
package ru.talrifen.cards

import android.app.Activity
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import java.math.RoundingMode
import org.json.JSONArray
import org.json.JSONObject
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

/**
 * Google Pay API version 2 requests: card payments tokenized DIRECT with the bank's public key.
 */
object GooglePayFactory {

    /**
     * The client is always bound to the production environment.
     */
    fun createPaymentsClient(activity: Activity): PaymentsClient =
        Wallet.getPaymentsClient(
            activity,
            Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build()
        )

    fun createIsReadyToPayRequest(): JSONObject =
        baseRequest().put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod()))

    /**
     * cardPaymentMethod() builds a new object on each call, so adding tokenizationSpecification
     * here leaves the ready-to-pay request unchanged.
     */
    fun createPaymentDataRequest(publicKey: String, amount: MoneyAmount): JSONObject {
        val tokenization = JSONObject()
            .put("type", "DIRECT")
            .put("parameters", JSONObject().put("protocolVersion", "ECv2").put("publicKey", publicKey))
        val transactionInfo = JSONObject()
            .put("totalPriceStatus", "FINAL")
            .put("totalPrice", amount.value.setScale(2, RoundingMode.HALF_UP).toPlainString())
            .put("currencyCode", "RUB")
        return baseRequest()
            .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod().put("tokenizationSpecification", tokenization)))
            .put("transactionInfo", transactionInfo)
    }

    /**
     * getJSONObject and getString throw JSONException if paymentMethodData, tokenizationData or
     * token is missing.
     */
    fun extractPaymentUrl(paymentData: PaymentData): String =
        JSONObject(paymentData.toJson())
            .getJSONObject("paymentMethodData")
            .getJSONObject("tokenizationData")
            .getString("token")

    private fun baseRequest(): JSONObject = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    /**
     * Offers only Mastercard and Visa cards, with PAN_ONLY or CRYPTOGRAM_3DS authentication.
     */
    private fun cardPaymentMethod(): JSONObject = JSONObject()
        .put("type", "CARD")
        .put(
            "parameters", JSONObject()
                .put("allowedAuthMethods", JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                .put("allowedCardNetworks", JSONArray().put("MASTERCARD").put("VISA"))
        )
}
