package ru.tinkoff.mcp.data.repository.security

import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET as GetRequest
import retrofit2.http.Headers
import retrofit2.http.Query as QueryParam
import ru.tinkoff.mcp.domain.security.Ping
import ru.tinkoff.mcp.domain.security.Session
import ru.tinkoff.mcp.domain.security.SessionStatus

interface SecurityApi {

    /**
     * The interceptor reads this header, skips attaching the stored session, and then strips the
     * header.
     */
    @GetRequest("v1/session")
    @Headers("skipSigningWithSession: true")
    fun session(): EnvelopeCall<String>

    /**
     * Passing the session id explicitly stops the interceptor from adding the stored one.
     */
    @GetRequest("v1/ping")
    fun ping(@QueryParam("sessionid") sessionId: String): EnvelopeCall<Ping>

    @GetRequest("v1/session_status")
    fun sessionStatus(@QueryParam("sessionid") sessionId: String): EnvelopeCall<SessionStatus>

    @GetRequest("v1/sign_up")
    fun signUpByEmail(@QueryParam("email") email: String): EnvelopeCall<Session>

    @GetRequest("v1/sign_up")
    fun signUpByPhone(@QueryParam("phone") phone: String): EnvelopeCall<Session>

    /**
     * This shares the sign_up path with the email and phone variants; the query parameters select
     * the flow. A null pinHash is allowed here.
     */
    @GetRequest("v1/sign_up")
    fun signUp(@QueryParam("pinHash") pinHash: String?,
               @QueryParam("sessionid") sessionId: String,
               @QueryParam("oldSessionId") oldSessionId: String):
            EnvelopeCall<Session>

    @GetRequest("v1/mobile_save_pin")
    fun mobileSavePin(@QueryParam("pinHash") pinHash: String?): EnvelopeCall<Unit>
}
