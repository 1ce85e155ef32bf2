package ru.tinkoff.mcp.domain.security

import ru.tinkoff.mcp.domain.common.exception.ServerException

/**
 * Thrown if access level is not proper for the operation
 */
class IncorrectAccessLevelException : ServerException()
