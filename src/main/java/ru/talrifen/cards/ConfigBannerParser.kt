package ru.talrifen.cards

import ru.tinkoff.mcp.data.device.Density

/**
 *  Extracts list of banner objects from remote app config
 */
class ConfigBannerParser {

    /**
     *  Parses config object and extracts banner list
     */
    fun parseBanners(config: Map<String, Any>): List<ImageLinkBlock> {
        val list = mutableListOf<ImageLinkBlock>()
        (config["android"] as List<Map<String, Any>>).forEach {
            list += ImageLinkBlock(
                    (it["imageUrl"] as Map<String, String>).toDensityMap(),
                    it["title"] as String,
                    it["text"] as String,
                    it["href"] as String
            )
        }
        // Order follows the config list.
        return list
    }

    private fun Map<String, String>.toDensityMap(): Map<Density, String> =
        mapNotNull { (title, url) -> Density.fromTitle(title)?.let { it to url } }.toMap()
}
