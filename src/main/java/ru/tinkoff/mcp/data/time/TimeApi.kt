/*
 * Retrofit declaration of a GET to v1/now that returns the server Time wrapped in an EnvelopeCall.
 */
package ru.tinkoff.mcp.data.time

import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET
import retrofit2.http.Headers
import ru.tinkoff.mcp.domain.common.datetime.Time

internal interface TimeApi {

    @GET("v1/now")
    @Headers("skipSigningWithSession: true")
    fun now(): EnvelopeCall<Time>
}
