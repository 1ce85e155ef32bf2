/*
 * Session contract: saves the PIN key, session id and user id, exposes tokens, authorizes with a
 * Session, logs out and emits Boolean session changes; getSession may return null, while
 * requireSession returns a non-null String.
 */
package ru.talrifen.cards

import io.reactivex.Observable
import ru.tinkoff.mcp.domain.security.Session

interface SessionUseCase {

    fun isAuthorized(validate: Boolean): Boolean

    fun savePinKey(value:String)

    fun saveSessionId(value:String?)

    fun saveUserId(value:String)

    val securityToken:String

    val pinKey:String

    fun getSession():String?

    fun requireSession():String

    val sessionObservable:Observable<Boolean>

    fun logout()

    fun authorize(session: Session)
}
