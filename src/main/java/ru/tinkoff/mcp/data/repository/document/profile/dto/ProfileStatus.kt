/*
 * Maps the two JSON status strings to enum constants when Gson parses a response.
 */
package ru.tinkoff.mcp.data.repository.document.profile.dto

import com.google.gson.annotations.SerializedName

enum class ProfileStatus {
    @SerializedName("Ok")
    OK,
    @SerializedName("Error")
    ERROR
}
