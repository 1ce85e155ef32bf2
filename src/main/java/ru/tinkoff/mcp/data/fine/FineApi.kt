/*
 * Retrofit interface for the fine service, with one method per server endpoint. Each call returns
 * a wrapper call type rather than a result, and FineServiceImpl runs it through its execute or
 * executeMap helpers. billsToPay and allBills filter by query parameters, and nullable query
 * arguments left null are left out of the URL. groupedBillsRequest bundles many bills_to_pay
 * lookups into one form POST.
 */
package ru.tinkoff.mcp.data.fine

import ru.talrifen.cards.BillDetails
import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Field
import retrofit2.http.GET
import ru.talrifen.cards.PortalEnvelopeCall
import retrofit2.http.POST
import retrofit2.http.Query
import ru.talrifen.cards.RequestBatch
import ru.talrifen.cards.SubscriptionWithBills

interface FineApi {

    /**
     * The bill identifier goes under the billId query key, even though the Kotlin parameter is
     * named resolution.
     */
    @POST("v1/set_bill_status")
    fun setBillStatus(
        @Query("billId") resolution: String,
        @Query("provider") provider: String,
        @Query("status") status: String
    ): EnvelopeCall<Unit>

    @GET("v1/bills_to_pay")
    fun billsToPay(
        @Query("provider") provider: String? = null,
        @Query("frontVersion") frontVersion: String? = null,
        @Query("fieldtype") fieldType: String? = null,
        @Query("fielddocument") fieldDocument: String? = null,
        @Query("qr") qr: String? = null
    ): EnvelopeCall<List<BillDetails>>

    /**
     * The whole batch goes as a single form field, so Retrofit must turn RequestBatch into a
     * string with a registered converter or toString.
     */
    @FormUrlEncoded
    @POST("v1/grouped_requests")
    fun groupedBillsRequest(
        @Field("requestsData") requestBatch: RequestBatch
    ): PortalEnvelopeCall<List<BillDetails>>

    /**
     * subscriptionIds, first and last are nullable, so a caller can choose between listing
     * subscriptions and paging by range.
     */
    @GET("v1/subscription/all_bills")
    fun allBills(
        @Query("subscriptionIds") subscriptionIds: String?,
        @Query("first") first: Int?,
        @Query("last") last: Int?,
        @Query("frontVersion") frontVersion: String,
        @Query("anonymous") anonymous: Boolean,
        @Query("billRelevance") billRelevance: String
    ): EnvelopeCall<List<SubscriptionWithBills>>
}
