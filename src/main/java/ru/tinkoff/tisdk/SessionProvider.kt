/*
 * Supplies a session id as a nullable string.
 */
package ru.tinkoff.tisdk

interface SessionProvider {
    fun getSessionId(): String?
}
