/*
 * Carries an app version name and code, with a sentinel for an unknown version.
 */
package ru.tinkoff.mcp.domain.app

import java.io.Serializable

class Version(
        val versionName: String,
        val versionCode: Int
) : Serializable {

    companion object {
        const val UNKNOWN_VERSION_CODE = -1
        const val UNKNOWN_VERSION_NAME = "unknown"

        fun createUnknown() = Version(UNKNOWN_VERSION_NAME, UNKNOWN_VERSION_CODE)
    }
}
