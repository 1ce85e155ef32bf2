package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.document.profile.dto.ProfileStatus

/**
 * Данные ответа вместе со статусом профиля и идентификатором трекинга
 */
class ProfileResponseEnvelope<T>(
    var payload: T? = null,
    var status: ProfileStatus? = null,
    var trackingId: String? = null
)
