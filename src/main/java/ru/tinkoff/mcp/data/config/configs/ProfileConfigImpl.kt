/*
 * Exposes the profile API source list read from profileApi → sources via obtainNonNullValue, with
 * a predicate that accepts only nonempty lists.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.ProfileConfig

internal class ProfileConfigImpl(builtInConfig: Map<String, Any?>, networkConfig: Map<String, Any?>?) :
    BaseConfig(builtInConfig, networkConfig), ProfileConfig {

    /**
     * This is a getter with no backing field, so the lookup runs again on every access.
     */
    override val sources: List<String>
        get() = obtainNonNullValue(
            { deepGet<List<String>>(it, PROFILE_API_MAP_KEY, SOURCES_MAP_KEY) },
            { it.isNotEmpty() })

    private companion object {

        private const val PROFILE_API_MAP_KEY = "profileApi"

        private const val SOURCES_MAP_KEY = "sources"
    }
}
