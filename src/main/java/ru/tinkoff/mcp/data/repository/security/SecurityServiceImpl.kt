/*
 * Implements SecurityService by building SecurityApi from the injected Retrofit and handing each
 * returned call to the executeForPayload or executeForAck helper inherited from ApiCallHelper.
 * ApiCallHelper's constructor receives the use case, EmptyMarker and mapper given here. Each
 * method maps one to one onto an API method and adds no logic of its own.
 */
package ru.tinkoff.mcp.data.repository.security

import ru.talrifen.cards.ApiCallHelper
import ru.talrifen.cards.ConfirmationMapper
import ru.talrifen.cards.EmptyMarker
import ru.talrifen.cards.EmptyMarkerB
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.SecurityService
import retrofit2.Retrofit
import ru.tinkoff.mcp.domain.security.Ping
import ru.tinkoff.mcp.domain.security.Session
import ru.tinkoff.mcp.domain.security.SessionStatus

class SecurityServiceImpl(retrofit: Retrofit,
                          deauthorizeUserUseCase: DeauthorizeUserUseCase,
                          networkStatusProvider: EmptyMarker,
                          confirmationFactory: ConfirmationMapper)
    : ApiCallHelper(deauthorizeUserUseCase, networkStatusProvider, confirmationFactory), EmptyMarkerB, SecurityService {

    /**
     * The API proxy is created lazily on first use, so constructing this class does no Retrofit
     * work.
     */
    private val api by lazy {
        retrofit.create(SecurityApi::class.java)
    }

    override fun sessionStatus(sessionId: String): SessionStatus = executeForPayload(api.sessionStatus(sessionId))

    override fun signUpByEmail(email: String): Session = executeForPayload(api.signUpByEmail(email))

    override fun signUpByPhone(phone: String): Session = executeForPayload(api.signUpByPhone(phone))

    /**
     * pinHash is non-null here even though the API parameter accepts null; newSession is sent as
     * sessionid and oldSession as oldSessionId, so the interceptor adds no session id of its own.
     */
    override fun signUp(pinHash: String, newSession: String, oldSession: String): Session = executeForPayload(
            api.signUp(
                    pinHash,
                    newSession,
                    oldSession
            )
    )

    /**
     * executeForAck is used because the endpoint's payload type is Unit, so only the outcome
     * matters.
     */
    override fun saveMobilePin(pinHash: String) = executeForAck(api.mobileSavePin(pinHash))

    override fun ping(sessionId: String): Ping = executeForPayload(api.ping(sessionId))

    /**
     * Goes through v1/session, which the interceptor sends without a session id because of the
     * skip header.
     */
    override fun fetchSession(): String = executeForPayload(api.session())
}
