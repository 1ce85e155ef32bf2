/*
 * Serializable pair of an access level string and milliseconds remaining.
 */
package ru.tinkoff.mcp.domain.security

import java.io.Serializable

class SessionStatus(val accessLevel: String, val millisLeft: Long) : Serializable
