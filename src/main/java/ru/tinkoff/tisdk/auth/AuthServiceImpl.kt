/*
 * Keeps authorization progress in one immutable State that each step replaces with a copy. smsCode
 * stores the SMS token and phone; signUp then trades that token and the code for a token pair and
 * marks the phone authorized. ping checks the access token and signs in again by refresh token
 * when the check throws.
 */
package ru.tinkoff.tisdk.auth

import ru.tinkoff.tisdk.ApiGateway
import ru.tinkoff.tisdk.AuthData
import ru.tinkoff.tisdk.subject.Phone

internal class AuthServiceImpl(
    private val apiGateway: ApiGateway,
    private val deviceId: String
) : AuthService {

    @Volatile
    override var state = AuthService.State()
        private set

    /**
     * Throws IllegalStateException before sign-up or after reset, when no access token is stored.
     */
    override val accessToken: String
        get() = checkNotNull(state.accessToken)

    override val authorizedPhone: Phone?
        get() = state.authorizedPhone

    override fun restore(state: AuthService.State) {
        this.state = state
    }

    /**
     * Checks the access token; when it is no longer accepted, a new one is obtained by the refresh
     * token.
     */
    override fun ping() {
        try {
            apiGateway.ping(accessToken)
        } catch (e: Exception) {
            val refreshToken = state.refreshToken ?: throw e
            update(apiGateway.signIn(refreshToken, deviceId))
        }
    }

    override fun smsCode(phone: Phone) {
        val smsToken = apiGateway.smsCode(phone, deviceId)
        state = state.copy(smsToken = smsToken, phone = phone)
    }

    override fun signUp(code: String) {
        // The gateway call comes first, so a failed sign-up leaves the state unchanged.
        val authData = apiGateway.signUp(checkNotNull(state.smsToken), code)
        state = state.copy(authorizedPhone = state.phone)
        update(authData)
    }

    override fun reset() {
        state = AuthService.State()
    }

    private fun update(authData: AuthData) {
        state = state.copy(accessToken = authData.accessToken, refreshToken = authData.refreshToken)
    }
}
