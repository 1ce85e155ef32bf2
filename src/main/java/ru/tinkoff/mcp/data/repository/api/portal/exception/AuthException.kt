package ru.tinkoff.mcp.data.repository.api.portal.exception

import ru.tinkoff.mcp.data.repository.api.TinkoffApiException
import ru.tinkoff.mcp.data.repository.api.portal.Envelope

/**
 * Ошибка авторизации
 */
internal class AuthException(envelope: Envelope<*>) : TinkoffApiException(envelope)
