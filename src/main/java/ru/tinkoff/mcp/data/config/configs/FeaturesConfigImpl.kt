/*
 * Answers feature-flag and feature-setting queries by resolving each through
 * BaseConfig.obtainNonNullValue, so every call reads the network map first and falls back to the
 * built-in map. Two flags use inline deepGetBoolean lambdas over the mcpFeatures section. The rest
 * delegate to reader classes that receive this instance for its deepGet helpers.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.FeaturesConfig

internal class FeaturesConfigImpl(
    builtInConfig: Map<String, Any?>,
    networkConfig: Map<String, Any?>?
) : BaseConfig(builtInConfig, networkConfig), FeaturesConfig {

    override fun isAppRatingEnabled(): Boolean = obtainNonNullValue {
        deepGetBoolean(it, OPTION_CATEGORY, APP_RATING_ENABLED)
    }

    override fun isPayAllFinesEnabled(): Boolean = obtainNonNullValue {
        deepGetBoolean(it, OPTION_CATEGORY, PAY_ALL_FINES_ENABLED)
    }

    override fun snowFlakesStartDate(): String = obtainNonNullValue(SnowFlakesStartDateReader(this))

    override fun snowFlakesEndDate(): String = obtainNonNullValue(SnowFlakesEndDateReader(this))

    /**
     * These getters are not cached: each access builds a new reader and re-runs the lookup, and it
     * throws if neither map yields a value.
     */
    override val googlePayPublicKey: String get() = obtainNonNullValue(GooglePayPublicKeyReader(this))

    override val finesListTimeToBuyOsagoBannerEnabled: Boolean get() = obtainNonNullValue(FinesListTimeToBuyOsagoBannerEnabledReader(this))

    override val finesListSetUpInsuranceReminderBannerEnabled: Boolean get() = obtainNonNullValue(FinesListSetUpInsuranceReminderBannerEnabledReader(this))

    override val insuranceTabBadgeEnabled: Boolean get() = obtainNonNullValue(InsuranceTabBadgeEnabledReader(this))

    val taxesPromoEnabled: Boolean get() = obtainNonNullValue(TaxesPromoEnabledReader(this))

    private companion object {
        const val OPTION_CATEGORY = "mcpFeatures"
        const val APP_RATING_ENABLED = "appRatingEnabled"
        const val PAY_ALL_FINES_ENABLED = "payAllFinesEnabled"
    }
}
