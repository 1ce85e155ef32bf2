/*
 * Config over built-in and network maps, adding two banner parsers. One picks the density-specific
 * string under a key's "android" map. The other turns a pair of hex colors into a gradient.
 */
package ru.talrifen.mcp

import android.graphics.Color
import ru.tinkoff.mcp.data.config.configs.BaseConfig
import ru.tinkoff.mcp.data.device.DeviceDataProviderImpl

internal class DensityAwareConfig(
    private val deviceDataProvider: DeviceDataProvider,
    builtInConfig: Map<String, Any?>,
    networkConfig: Map<String, Any?>?
) : BaseConfig(builtInConfig, networkConfig),
    BannersConfig {

    fun getLocalizedValue(
        config: Map<String, Any?>,
        key: String,
        optional: Boolean
    ): String? {
        val rawValue: Map<String, Any?>? =
            config[key] as Map<String, Any?>?
        if (optional && (rawValue == null || rawValue.isEmpty())) {
            return null
        }
        // Casts the provider to DeviceDataProviderImpl, so any other implementation throws
        // ClassCastException here.
        return AppUtils.valueForDensity(
            AppUtils.parseDensityMap(checkNotNull(rawValue).get("android") as Map<String, String>),
            (deviceDataProvider as DeviceDataProviderImpl).density
        )
    }

    fun parseGradient(
        rawGradient: Map<String, Any?>
    ): FinesListBanner.Gradient? {
        // Stored hex lacks the leading "#"; a missing key or an unparsable color throws rather
        // than returning null.
        val leftColor: Int = Color.parseColor("#" + (rawGradient.get("leftColorHex") as String))
        val rightColor: Int = Color.parseColor("#" + (rawGradient.get("rightColorHex") as String))
        return FinesListBanner.Gradient(leftColor, rightColor)
    }
}
