/*
 * Server calls for security: session status and pings by session id, sign-up by email, phone or
 * PIN hash with new and old sessions, saving the mobile PIN, and fetching a session.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.security.Ping
import ru.tinkoff.mcp.domain.security.Session
import ru.tinkoff.mcp.domain.security.SessionStatus

interface SecurityService {

    fun sessionStatus(sessionId: String): SessionStatus

    fun signUpByEmail(email: String): Session

    fun signUpByPhone(phone: String): Session

    fun signUp(pinHash: String, newSession: String, oldSession: String): Session

    fun saveMobilePin(pinHash: String)

    fun ping(sessionId: String): Ping

    fun fetchSession(): String
}
