/*
 * Declares the Retrofit endpoints for group and single payments, commissions, receipts and bill
 * status. Methods that return EnvelopeCall or PortalEnvelopeCall yield typed results, while the
 * two download methods return the raw response body for the caller to read.
 */
package ru.tinkoff.mcp.data.service.payment

import okhttp3.ResponseBody
import retrofit2.Call
import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Field
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import ru.talrifen.cards.PortalEnvelopeCall
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Query
import ru.talrifen.cards.RequestBatch
import ru.tinkoff.mcp.domain.fine.payment.Commission
import ru.tinkoff.mcp.domain.fine.payment.PaymentDetails

interface PaymentApi {

    @POST("v1/group_commission")
    @FormUrlEncoded
    fun groupCommission(@Field("groupPay") groupPay: String): EnvelopeCall<Commission>

    @POST("v1/group_pay")
    @FormUrlEncoded
    fun groupPayFine(
        @Field("groupPay") groupPay: String,
        @FieldMap fields: Map<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: Map<String, String?>
    ): EnvelopeCall<PaymentsResponse>

    @POST("v1/grouped_requests")
    @FormUrlEncoded
    fun groupedSendReceipt(@Field("requestsData") requestsData: RequestBatch): PortalEnvelopeCall<Unit>

    @GET("v1/payment_receipt")
    fun getPaymentDetails(
        @Query("paymentId") paymentId: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): EnvelopeCall<PaymentDetails>

    /**
     * A raw ResponseBody skips the converters, so the receipt file arrives as unparsed bytes.
     */
    @GET("v1/payment_receipt_pdf")
    fun downloadPaymentReceipt(
        @Query("paymentId") paymentId: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): Call<ResponseBody>

    @GET("v1/download_receipt")
    fun downloadPaymentOrder(
        @Query("paymentId") paymentId: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): Call<ResponseBody>

    @POST("v1/pay")
    @FormUrlEncoded
    fun pay(
        @Field("payParameters") parameters: String,
        @QueryMap queryParams: Map<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: Map<String, String?>
    ): EnvelopeCall<PaymentResponse>

    @GET("v1/send_receipt")
    fun sendReceipt(
        @Query("paymentId") paymentId: String,
        @Query("to") to: String,
        @QueryMap queryMap: Map<String, @JvmSuppressWildcards Any?>
    ): EnvelopeCall<Unit>

    @POST("v1/set_bill_status")
    fun setBillStatus(
        @Query("billId") orderId: String,
        @Query("provider") provider: String,
        @Query("status") status: String
    ): EnvelopeCall<Unit>
}
