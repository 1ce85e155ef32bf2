package ru.tinkoff.mcp.data.repository.document.profile.dto

import ru.talrifen.cards.ApiName

/**
 * Each constant maps to the wire string in its ApiName, not to its Kotlin name.
 */
enum class ProfilePayloadCode {
    @ApiName("QuotaExceeded")
    QUOTA_EXCEEDED
}
