package ru.tinkoff.mcp.data.service.confirmation

import retrofit2.Call as AdapterCall
import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET as GetRequest
import retrofit2.http.QueryMap
import retrofit2.http.Query as QueryParam
import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.RawResponse

/**
 * Retrofit-style endpoints for confirming an operation by its ticket and for resending the
 * confirmation code.
 */
interface ConfirmationApi {

    /**
     * confirmationData carries a JSON object keyed by confirmation type; additionalArgs are merged
     * into the query string.
     */
    @GetRequest("v1/confirm")
    fun confirm(
        @QueryParam("initialOperationTicket") ticket: String,
        @QueryParam("initialOperation") initialOperation: String,
        @QueryParam("confirmationData") confirmationData: String,
        @QueryMap additionalArgs: Map<String, String>
    ): EnvelopeCall<RawResponse>

    /**
     * Returns a raw envelope so the caller can inspect resultCode itself.
     */
    @GetRequest("v1/resendCode")
    fun resendCode(
        @QueryParam("initialOperationTicket") ticket: String,
        @QueryParam("confirmationType") confirmationType: String
    ): AdapterCall<Envelope<Any>>

}
