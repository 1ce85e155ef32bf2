package ru.tinkoff.mcp.data.service.payment

import okhttp3.ResponseBody
import retrofit2.Call as AdapterCall
import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded as FormEncoded
import retrofit2.http.Field
import retrofit2.http.GET as GetRequest
import retrofit2.http.HeaderMap
import ru.talrifen.cards.PortalEnvelopeCall
import retrofit2.http.POST as PostRequest
import retrofit2.http.QueryMap
import retrofit2.http.Query as QueryParam
import ru.talrifen.cards.RequestBatch
import ru.tinkoff.mcp.domain.fine.payment.Commission
import ru.tinkoff.mcp.domain.fine.payment.PaymentDetails

/**
 * Payment endpoints; Map parameters are expanded into query, form or header entries.
 */
interface PaymentApi {

    /**
     * groupPay is a pre-serialized string, sent as a single form field.
     */
    @PostRequest("v1/group_commission")
    @FormEncoded
    fun groupCommission(@Field("groupPay") groupPay: String): EnvelopeCall<Commission>

    /**
     * Fields and headers are sent alongside groupPay in the same request.
     */
    @PostRequest("v1/group_pay")
    @FormEncoded
    fun groupPayFine(
        @Field("groupPay") groupPay: String,
        @FieldMap fields: Map<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: Map<String, String?>
    ): EnvelopeCall<PaymentsResponse>

    /**
     * Batches several receipt requests into one call.
     */
    @PostRequest("v1/grouped_requests")
    @FormEncoded
    fun groupedSendReceipt(@Field("requestsData") requestsData: RequestBatch): PortalEnvelopeCall<Unit>

    @GetRequest("v1/payment_receipt")
    fun getPaymentDetails(
        @QueryParam("paymentId") paymentId: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): EnvelopeCall<PaymentDetails>

    /**
     * Returns the raw body so the caller can stream the file.
     */
    @GetRequest("v1/payment_receipt_pdf")
    fun downloadPaymentReceipt(
        @QueryParam("paymentId") paymentId: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): AdapterCall<ResponseBody>

    @GetRequest("v1/download_receipt")
    fun downloadPaymentOrder(
        @QueryParam("paymentId") paymentId: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): AdapterCall<ResponseBody>

    /**
     * Parameters go in the form body while queryParams stay in the URL.
     */
    @PostRequest("v1/pay")
    @FormEncoded
    fun pay(
        @Field("payParameters") parameters: String,
        @QueryMap queryParams: Map<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: Map<String, String?>
    ): EnvelopeCall<PaymentResponse>

    @GetRequest("v1/send_receipt")
    fun sendReceipt(
        @QueryParam("paymentId") paymentId: String,
        @QueryParam("to") to: String,
        @QueryMap queryMap: Map<String, @JvmSuppressWildcards Any?>
    ): EnvelopeCall<Unit>

    /**
     * The orderId argument is sent as the billId query parameter.
     */
    @PostRequest("v1/set_bill_status")
    fun setBillStatus(
        @QueryParam("billId") orderId: String,
        @QueryParam("provider") provider: String,
        @QueryParam("status") status: String
    ): EnvelopeCall<Unit>
}
