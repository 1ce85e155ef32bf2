/*
 * Gives Gson one known payload code, reading the JSON string QuotaExceeded as QUOTA_EXCEEDED.
 */
package ru.tinkoff.mcp.data.repository.document.profile.dto

import com.google.gson.annotations.SerializedName

enum class ProfilePayloadCode {
    @SerializedName("QuotaExceeded")
    QUOTA_EXCEEDED
}
