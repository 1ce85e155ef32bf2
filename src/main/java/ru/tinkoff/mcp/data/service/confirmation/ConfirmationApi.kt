/*
 * Declares the Retrofit endpoints that confirm an operation by its ticket and resend the
 * confirmation code. ConfirmationServiceImpl builds this interface and interprets the envelopes it
 * returns.
 */
package ru.tinkoff.mcp.data.service.confirmation

import retrofit2.Call
import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Query
import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.RawResponse

interface ConfirmationApi {

    /**
     * Any pairs in additionalArgs are added as extra query parameters next to the three fixed
     * ones.
     */
    @GET("v1/confirm")
    fun confirm(
        @Query("initialOperationTicket") ticket: String,
        @Query("initialOperation") initialOperation: String,
        @Query("confirmationData") confirmationData: String,
        @QueryMap additionalArgs: Map<String, String>
    ): EnvelopeCall<RawResponse>

    @GET("v1/resendCode")
    fun resendCode(
        @Query("initialOperationTicket") ticket: String,
        @Query("confirmationType") confirmationType: String
    ): Call<Envelope<Any>>

}
