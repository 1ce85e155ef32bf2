/*
 * Contract for phone-based authorization whose whole progress lives in a serializable State, so it
 * can be read, saved and later given back to restore.
 */
package ru.tinkoff.tisdk.auth

import java.io.Serializable
import ru.tinkoff.tisdk.subject.Phone

interface AuthService {

    val state: State

    val accessToken: String

    val authorizedPhone: Phone?

    fun restore(state: State)

    fun ping()

    fun smsCode(phone: Phone)

    fun signUp(code: String)

    fun reset()

    data class State(
        val smsToken: String? = null,
        val phone: Phone? = null,
        val accessToken: String? = null,
        val refreshToken: String? = null,
        val authorizedPhone: Phone? = null
    ) : Serializable
}
