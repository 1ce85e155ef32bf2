package ru.tinkoff.mcp.data.repository.document.profile.dto

import ru.talrifen.cards.ApiName

/**
 * Kotlin names can change freely, but the ApiName values must stay as the server sends them.
 */
enum class ProfileStatus {
    @ApiName("Ok")
    OK,
    @ApiName("Error")
    ERROR
}
