/*
 * Reads the default phone string at tisdk → defaultPhone from a config map, using the app config's
 * deepGet.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.AppConfig

internal class TisdkConfigImplDefaultPhoneLambda(private val appConfig: AppConfig) : (Map<String, Any?>) -> String? {
    override fun invoke(configValue: Map<String, Any?>): String? {
        return appConfig.deepGet(configValue, "tisdk", "defaultPhone")
    }
}
