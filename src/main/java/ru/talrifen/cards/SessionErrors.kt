/*
 * Treats a throwable as an expired session only when it is an AuthException.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.api.portal.exception.AuthException

fun Throwable.isSessionExpired(): Boolean = this is AuthException
