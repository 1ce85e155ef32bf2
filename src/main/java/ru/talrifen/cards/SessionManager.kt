/*
 * Keeps the user's session id, pin key and authorization flag in SecurityRepository and keeps the
 * session alive against the server. Session ids are XORed with the pin key and Base64-encoded on
 * write and decoded on read. validateSession compares the stored expiry with server time and
 * either refreshes the status or calls restoreSession, which signs up again from the saved old
 * session or fetches an anonymous one. authorize and logout write the flag and push it through a
 * subject that sessionObservable exposes. Lock and subject belong to the class, so all instances
 * share them.
 */
package ru.talrifen.cards

import java.security.MessageDigest
import java.security.SecureRandom

import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.common.exception.ServerException
import ru.tinkoff.mcp.domain.security.IncorrectAccessLevelException
import ru.tinkoff.mcp.domain.security.Session
import ru.tinkoff.mcp.domain.security.SessionIsAbsentException
import io.reactivex.Scheduler
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class SessionManager(
    private val securityRepository: SecurityRepository,
    private val securityService: SecurityService,
    private val syncServerTimeUseCase: ObtainTimeUseCase,
    private val base64Codec: Base64Codec,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler) : BaseUseCase(threadScheduler, postExecutionThread), SessionUseCase, StatefulSecurityUseCase {

    private companion object {
        /**
         * As a BehaviorSubject it replays the latest authorization state to new subscribers;
         * toSerialized serializes onNext calls made from different threads.
         */
        val authorizationSubject:Subject<Boolean> = BehaviorSubject.create<Boolean>().toSerialized()
    }

    override fun isUserAuthorized(validate: Boolean): Boolean = isAuthorized(validate)

    /**
     * With validate true the session is checked, and refreshed or restored, under the class lock
     * before the flag is read.
     */
    override fun isAuthorized(validate: Boolean): Boolean {
        if (validate) {
            synchronized(SessionManager::class.java) {
                validateSession()
                return securityRepository.isAuthorized
            }
        }
        return securityRepository.isAuthorized
    }

    // XORs the value with the pin key and Base64-encodes the result
    private fun encrypt(string:String):String {
        return string
            .toByteArray()
            .let {
                XorUtils.xor(it, pinKey.toByteArray())
            }
            .let {
                base64Codec.encode(it)
            }
            .let {
                String(it)
            }
    }

    /**
     * A null value deletes the entry; otherwise it is stored in the same XOR and Base64 form as
     * the current session.
     */
    private fun saveOldSession(value: String?) {
        if(value == null) {
            securityRepository.remove("old_session")
        }else {
            val encrypted=encrypt(value)
            securityRepository.put("old_session",encrypted)
        }
    }

    override fun savePinKey(value:String) {
        val encoded=base64Codec.encodeToString(value)
        securityRepository.put("user_pin_key",encoded)
    }

    /**
     * Clearing the session also clears the expiry, so isTimeAlmostExpired then reports true and
     * the next validation restores a session.
     */
    override fun saveSessionId(value:String?) {
        synchronized(SessionManager::class.java) {
            if (value == null) {
                securityRepository.remove("session")
                securityRepository.expireTime = null
            } else {
                securityRepository.put("session", encrypt(value))
            }
        }
    }

    val userId: String? get() = securityRepository.get("user_id", String::class.java)

    override fun saveUserId(value:String) {
        if(value == null) {
            securityRepository.remove("user_id")
        }else {
            securityRepository.put("user_id",value)
        }
    }

    // MD5 hex digest of a random four-digit pin
    private fun generatePinHash():String {
        return StringBuilder()
                .apply {
                    val random=SecureRandom()
                    for(i in 1..4) {
                        append(random.nextInt(10))
                    }
                }
                .toString()
                .let { pin ->
                    return MessageDigest
                            .getInstance("MD5")
                            .digest(pin.toByteArray())
                            .fold(StringBuilder()) { sb,digest ->
                                val substring=Integer.toHexString((digest.toInt() and 0xFF))
                                // Pads one-digit hex values so each byte gives two characters,
                                // e.g. byte 0x0A becomes "0a", keeping the digest 32 characters
                                // long.
                                if(substring.length == 1) {
                                    sb.append("0").append(substring)
                                }else {
                                    sb.append(substring)
                                }
                            }
                    .toString()
                }
    }

    /**
     * Each read asks the service for a session token; nothing is cached here.
     */
    override val securityToken:String get() {
        synchronized (SessionManager::class.java) {
            return securityService.fetchSession()
        }
    }

    private fun getOldSession():String? {
        return securityRepository.get("old_session",String::class.java)?.let { decryptWithPin(it) }
    }

    /**
     * With no stored key, a new random hash is generated and saved, so later reads return the same
     * key that stored sessions were encrypted with.
     */
    override val pinKey:String get() {
        val encoded=securityRepository.get("user_pin_key", String::class.java)

        return if(encoded.isNullOrEmpty()) {
            generatePinHash().apply {
                savePinKey(this)
            }
        }else base64Codec.decode(encoded)
    }

    private fun getServerTime():Time {
        return syncServerTimeUseCase.getCurrentTime()
    }

    override fun getSession():String? {
        synchronized(SessionManager::class.java) {
            return securityRepository.get("session", String::class.java)?.let{decryptWithPin(it) }
        }
    }

    /**
     * validateSession restores a session when none is stored, so one is expected before the
     * non-null assertion; the nested synchronized blocks on the same class object are reentrant.
     */
    override fun requireSession():String {
        synchronized(SessionManager::class.java) {
            validateSession()

            val session = getSession()

            return session!!
        }
    }

    fun validateSession() {
        val currentTime=getServerTime()
        val session = getSession()

        // Example: with 20000 ms left (at most 30000) the session counts as almost expired and is
        // restored instead of refreshed.
        if(session == null || isTimeAlmostExpired(currentTime)) {
            restoreSession()
            return
        }

        // refresh the session status when at most 130 seconds are left
        val remaining=!isTimeAlmostExpired(currentTime)&&(securityRepository.expireTime!!.milliseconds-currentTime.milliseconds)<=130000L

        // Example: 100000 ms left is within 130000, so the status is refreshed, and a rejected
        // access level or absent session leads to a restore. With 200000 ms left only the
        // isEnabled flag forces a restore, and the flag is reset afterwards.
        if(remaining) {
            try {
                updateSessionStatus()
            }catch(e:IncorrectAccessLevelException) {
                restoreSession()
            } catch(e:SessionIsAbsentException) {
                restoreSession()
            }

        } else if(StatefulSecurityUseCase.isEnabled) {
            restoreSession()
            StatefulSecurityUseCase.isEnabled=false
        }
    }

    /**
     * Emits the stored flag first, then each subject value; distinctUntilChanged drops repeats,
     * such as the subject replaying the same value.
     */
    override val sessionObservable:Observable<Boolean> get() {
        return Observable
                .fromCallable<Boolean> {
                    securityRepository.isAuthorized
                }
                .concatWith(authorizationSubject)
                .distinctUntilChanged()
    }

    @Throws(IncorrectAccessLevelException::class)
    fun updateSessionStatus() {
        val session=getSession()!!
        val ping=securityService.ping(session)

        // The access level is checked only for an authorized user; an anonymous session passes
        // whatever level the server reports.
        if (securityRepository.isAuthorized && ping.accessLevel != "CLIENT") {
            throw IncorrectAccessLevelException()
        }

        val sessionStatus=securityService.sessionStatus(session)

        if (securityRepository.isAuthorized && sessionStatus.accessLevel != "CLIENT") {
            throw IncorrectAccessLevelException()
        }

        securityRepository.expireTime = getServerTime() + sessionStatus.millisLeft
    }

    fun restoreSession() {
        val oldSession=getOldSession()

        // A stored old session means the user was authorized before: a fresh token is signed up
        // with the pin key and old session id, and authorize stores the result.
        if(oldSession != null) {
            val oldSessionId=getOldSession()

            if(!oldSessionId.isNullOrEmpty()) {
                val securityToken=securityService.fetchSession()

                // An empty token is treated as a server error, as on the anonymous path.
                if (securityToken.isEmpty()) {
                    throw ServerException("session id is empty");
                }
                if (securityToken.isNotEmpty()) {
                    val session=securityService.signUp(pinKey , securityToken , oldSessionId)
                    
                    authorize(session)
                }
            }
        } else {
            // Without an old session an anonymous token is stored as the current session and its
            // expiry taken from the server's session status.
            val securityToken=securityService.fetchSession()

            if(securityToken.isEmpty()) {
                throw ServerException("session id is empty");
            }

            val currentSession=getSession()
            saveSessionId(securityToken)

            val sessionId=getSession()!!
            val sessionStatus=securityService.sessionStatus(sessionId)

            securityRepository.expireTime=getServerTime()+sessionStatus.millisLeft

            if (!currentSession.equals(securityToken)) {
                
            }
        }
    }

    /**
     * A fresh pin key is stored first, then both sessions are removed, the flag set to false and
     * false pushed to subscribers.
     */
    override fun logout() {
        synchronized(SessionManager::class.java) {
            savePinKey(generatePinHash())
            saveSessionId(null)
            saveOldSession(null)

            securityRepository.put("is_authorized", false)

            authorizationSubject.onNext(false)
        }
    }

    @Throws(ServerException::class)
    override fun authorize(session: Session) {
        synchronized(SessionManager::class.java) {
            val newSessionId=session.sessionId
            val currentSessionId=getSession()

            // An empty id is rejected before anything is written, so stored state is left
            // unchanged.
            if (newSessionId.isEmpty()) {
                throw ServerException("session id is empty");
            }

            saveSessionId(newSessionId)
            securityRepository.put("is_authorized", true)

            authorizationSubject.onNext(true)

            // sessionTimeout is taken in seconds: 300 gives an expiry 300000 ms after current
            // server time.
            securityRepository.expireTime=getServerTime()+session.sessionTimeout*1000L

            val sessionId=getSession()

            // The stored session is also saved as the old session that restoreSession later signs
            // up with.
            if (sessionId != null) {
                saveOldSession(sessionId)
            }

            saveUserId(session.userId)

            if(!currentSessionId.equals(newSessionId)) {
                
            }
        }
    }

    // true when no expiry is stored or at most 30 seconds are left
    private fun isTimeAlmostExpired(currentTime:Time):Boolean {
        val expireTime=securityRepository.expireTime
        // Example: 45000 ms left returns false; 30000 ms or less returns true.
        return expireTime == null || expireTime.milliseconds-currentTime.milliseconds <= 30000L
    }

    /**
     * Reverses encrypt, so values decode correctly only while the pin key they were stored with is
     * unchanged.
     */
    private fun decryptWithPin(string: String):String {
        return base64Codec
                .decode(string)
                .let {
                    XorUtils.xor(it.toByteArray(), pinKey)
                }
    }
}
