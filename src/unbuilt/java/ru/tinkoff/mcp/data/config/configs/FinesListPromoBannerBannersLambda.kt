/*
 * Extracts the finesListBanners entry from a config map through the banner parser, typed as a list
 * of maps.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.BannerConfigParser

internal class FinesListPromoBannerBannersLambda(
    private val parser: BannerConfigParser
) : (Map<String, Any?>) -> List<Map<String, Any?>>? {


    override fun invoke(configValue: Map<String, Any?>): List<Map<String, Any?>>? {
        return parser.deepGetValue(configValue, "finesListBanners")
    }
}
