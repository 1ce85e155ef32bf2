/*
 * Reads the Boolean at mcpFeatures/finesListSetUpInsuranceReminderBannerEnabled through
 * deepGetBoolean. An absent leaf gives null, and a missing mcpFeatures section throws.
 */
package ru.tinkoff.mcp.data.config.configs

internal class FinesListSetUpInsuranceReminderBannerEnabledReader(
    private val featuresConfig: FeaturesConfigImpl
) : (Map<String, Any?>) -> Boolean? {

    override fun invoke(it: Map<String, Any?>): Boolean? {
        return featuresConfig.deepGetBoolean(
            it,
            "mcpFeatures",
            "finesListSetUpInsuranceReminderBannerEnabled"
        )
    }
}
