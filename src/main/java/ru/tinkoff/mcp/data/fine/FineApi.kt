package ru.tinkoff.mcp.data.fine

import ru.talrifen.cards.BillDetails
import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.FormUrlEncoded as FormEncoded
import retrofit2.http.Field
import retrofit2.http.GET as GetRequest
import ru.talrifen.cards.PortalEnvelopeCall
import retrofit2.http.POST as PostRequest
import retrofit2.http.Query as QueryParam
import ru.talrifen.cards.RequestBatch
import ru.talrifen.cards.SubscriptionWithBills

interface FineApi {

    /**
     * The query parameter is named "billId" although callers pass a resolution string into it.
     */
    @PostRequest("v1/set_bill_status")
    fun setBillStatus(
        @QueryParam("billId") resolution: String,
        @QueryParam("provider") provider: String,
        @QueryParam("status") status: String
    ): EnvelopeCall<Unit>

    /**
     * Every parameter is optional; callers pick either a document lookup (fieldtype plus
     * fielddocument) or a "qr" lookup.
     */
    @GetRequest("v1/bills_to_pay")
    fun billsToPay(
        @QueryParam("provider") provider: String? = null,
        @QueryParam("frontVersion") frontVersion: String? = null,
        @QueryParam("fieldtype") fieldType: String? = null,
        @QueryParam("fielddocument") fieldDocument: String? = null,
        @QueryParam("qr") qr: String? = null
    ): EnvelopeCall<List<BillDetails>>

    /**
     * Several bills_to_pay requests travel in one form-encoded call; the reply is keyed by each
     * request's id.
     */
    @FormEncoded
    @PostRequest("v1/grouped_requests")
    fun groupedBillsRequest(
        @Field("requestsData") requestBatch: RequestBatch
    ): PortalEnvelopeCall<List<BillDetails>>

    /**
     * When subscriptionIds is null, the first and last values select a page instead.
     */
    @GetRequest("v1/subscription/all_bills")
    fun allBills(
        @QueryParam("subscriptionIds") subscriptionIds: String?,
        @QueryParam("first") first: Int?,
        @QueryParam("last") last: Int?,
        @QueryParam("frontVersion") frontVersion: String,
        @QueryParam("anonymous") anonymous: Boolean,
        @QueryParam("billRelevance") billRelevance: String
    ): EnvelopeCall<List<SubscriptionWithBills>>
}
