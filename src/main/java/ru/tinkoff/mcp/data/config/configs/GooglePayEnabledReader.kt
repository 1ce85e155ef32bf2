/*
 * Reads the Boolean at mcpFeatures/googlePay/enabled through deepGetBoolean. An absent leaf gives
 * null, and a missing intermediate section throws.
 */
package ru.tinkoff.mcp.data.config.configs

internal class GooglePayEnabledReader(
    private val featuresConfig: FeaturesConfigImpl
) : (Map<String, Any?>) -> Boolean? {

    override fun invoke(it: Map<String, Any?>): Boolean? {
        return featuresConfig.deepGetBoolean(
            it,
            "mcpFeatures",
            "googlePay",
            "enabled"
        )
    }
}
