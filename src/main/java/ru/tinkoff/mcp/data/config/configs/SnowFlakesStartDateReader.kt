/*
 * Reads the String at mcpFeatures/snowflakes/startDate through deepGetString. An absent leaf gives
 * null, and a missing intermediate section throws.
 */
package ru.tinkoff.mcp.data.config.configs

internal class SnowFlakesStartDateReader(
    private val featuresConfig: FeaturesConfigImpl
) : (Map<String, Any?>) -> String? {

    override fun invoke(it: Map<String, Any?>): String? {
        return featuresConfig.deepGetString(
            it,
            "mcpFeatures",
            "snowflakes",
            "startDate"
        )
    }
}
