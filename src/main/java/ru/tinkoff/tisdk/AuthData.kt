/*
 * Token pair from sign-in or sign-up; either token may be null.
 */
package ru.tinkoff.tisdk

import java.io.Serializable

data class AuthData(val accessToken: String?, val refreshToken: String?) : Serializable
