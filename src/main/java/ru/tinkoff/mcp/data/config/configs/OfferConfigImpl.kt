/*
 * Builds typed offer settings for the goAbroad and tdrive offers from nested config maps under
 * mcpOffers. Each field is fetched through obtainNonNullValue, inherited from BaseConfig, which
 * gets a lambda that looks the value up in a config map and, for most fields, a predicate the
 * value is checked against. obtainGoAbroad packs four values into GoAbroadConfig, and tDrive packs
 * two into DeeplinkTarget. The companion holds the key path segments that both methods share.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.DeeplinkTarget
import ru.talrifen.cards.GoAbroadConfig
import ru.talrifen.cards.OfferConfig

internal class OfferConfigImpl(
    builtInConfig: Map<String, Any?>,
    networkConfig: Map<String, Any?>?
) : BaseConfig(builtInConfig, networkConfig), OfferConfig {

    private companion object Companion {

        private const val MCP_OFFERS_MAP_KEY: String = "mcpOffers"

        private const val TDRIVE_MAP_KEY: String = "tdrive"

        private const val ACTIVE_MAP_KEY: String = "active"

        private const val DEEPLINK_MAP_KEY: String = "deeplink"

        private const val GO_ABROAD_MAP_KEY: String = "goAbroad"

        private const val STORE_URL_MAP_KEY: String = "storeUrl"

        private const val PRESENTATION_COUNT_MAP_KEY: String = "maxNumberOfPresentations"

        private const val SILENT_PERIOD_SECONDS_KEY: String = "silentPeriodSeconds"

        private const val PLATFORM_KEY: String = "android"
    }

    /**
     * Конфигурация оффера goAbroad.
     */
    override fun obtainGoAbroad(): GoAbroadConfig {
        // No validity predicate is passed for active, unlike the three values read below it.
        val active = obtainNonNullValue {
            deepGetBoolean(it, MCP_OFFERS_MAP_KEY, GO_ABROAD_MAP_KEY, ACTIVE_MAP_KEY)
        }

        //In seconds
        val silentPeriodSeconds =
            obtainNonNullValue({ deepGetLong(it, MCP_OFFERS_MAP_KEY, GO_ABROAD_MAP_KEY, SILENT_PERIOD_SECONDS_KEY) }) { it >= 0 }

        // The predicate accepts zero, so a count of 0 passes and -1 fails.
        val maximumPresentationCount =
            obtainNonNullValue({ deepGetInt(it, MCP_OFFERS_MAP_KEY, GO_ABROAD_MAP_KEY, PRESENTATION_COUNT_MAP_KEY) }) { it >= 0 }

        val storeUrl =
            obtainNonNullValue({
                // The path ends at the android key, one level below storeUrl, so only that entry
                // of storeUrl is read.
                deepGetString(
                    it,
                    MCP_OFFERS_MAP_KEY,
                    GO_ABROAD_MAP_KEY,
                    STORE_URL_MAP_KEY,
                    PLATFORM_KEY
                )
            }) { it.isNotEmpty() }

        return GoAbroadConfig(active, silentPeriodSeconds, maximumPresentationCount, storeUrl
        )
    }

    /**
     * Конфигурация оффера tdrive.
     */
    override fun tDrive(): DeeplinkTarget {
        val active = obtainNonNullValue {
            deepGetBoolean(it, MCP_OFFERS_MAP_KEY, TDRIVE_MAP_KEY, ACTIVE_MAP_KEY)
        }

        // This uses the same lookup shape as goAbroad, but under tdrive, and an empty deeplink
        // string fails the predicate.
        val deeplink = obtainNonNullValue({
            deepGetString(
                it,
                MCP_OFFERS_MAP_KEY,
                TDRIVE_MAP_KEY,
                DEEPLINK_MAP_KEY
            )
        }) { it.isNotEmpty() }

        return DeeplinkTarget(active, deeplink)
    }

}
