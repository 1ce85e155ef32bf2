package ru.tinkoff.mcp.domain.security

import java.io.Serializable

/**
 * Session that contents user and timeout info
 */
class Session(val sessionId: String, val userId: String, val sessionTimeout: Long) : Serializable
