package ru.tinkoff.mcp.domain.security

import java.io.Serializable

/**
 * Contains info about access level
 */
class Ping(val accessLevel: String) : Serializable
