/*
 * Declares the Retrofit endpoints for session handling, ping and sign-up, each returning an
 * EnvelopeCall typed by the payload that the Gson adapters in this package parse. Every request is
 * a GET whose inputs travel as query parameters.
 */
package ru.tinkoff.mcp.data.repository.security

import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import ru.tinkoff.mcp.domain.security.Ping
import ru.tinkoff.mcp.domain.security.Session
import ru.tinkoff.mcp.domain.security.SessionStatus

interface SecurityApi {

    /**
     * The skipSigningWithSession header tells ApiInterceptor not to attach the current session id
     * to this call, and the interceptor strips the header before sending.
     */
    @GET("v1/session")
    @Headers("skipSigningWithSession: true")
    fun session(): EnvelopeCall<String>

    /**
     * Passing sessionid explicitly also stops ApiInterceptor from adding its own session id.
     */
    @GET("v1/ping")
    fun ping(@Query("sessionid") sessionId: String): EnvelopeCall<Ping>

    @GET("v1/session_status")
    fun sessionStatus(@Query("sessionid") sessionId: String): EnvelopeCall<SessionStatus>

    @GET("v1/sign_up")
    fun signUpByEmail(@Query("email") email: String): EnvelopeCall<Session>

    @GET("v1/sign_up")
    fun signUpByPhone(@Query("phone") phone: String): EnvelopeCall<Session>

    /**
     * Three methods share the v1/sign_up path and differ only in which query parameters they send;
     * Retrofit leaves a null pinHash out of the query.
     */
    @GET("v1/sign_up")
    fun signUp(@Query("pinHash") pinHash: String?,
               @Query("sessionid") sessionId: String,
               @Query("oldSessionId") oldSessionId: String):
            EnvelopeCall<Session>

    @GET("v1/mobile_save_pin")
    fun mobileSavePin(@Query("pinHash") pinHash: String?): EnvelopeCall<Unit>
}
