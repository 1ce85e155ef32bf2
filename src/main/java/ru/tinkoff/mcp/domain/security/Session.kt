package ru.tinkoff.mcp.domain.security

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Session that contents user and timeout info
 */
class Session(@field:SerializedName("sessionId", alternate = ["sessionid"]) val sessionId: String, val userId: String, val sessionTimeout: Long) : Serializable
