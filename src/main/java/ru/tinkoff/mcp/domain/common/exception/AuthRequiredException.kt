/*
 * Carries no message, cause or fields, so callers can only match its type.
 */
package ru.tinkoff.mcp.domain.common.exception

class AuthRequiredException : Exception()
