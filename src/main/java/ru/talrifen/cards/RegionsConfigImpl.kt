/*
 * Regions config built over the built-in map and the optional network config map.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig
import ru.tinkoff.mcp.data.config.configs.TaxesPromoUriLambda
import ru.tinkoff.mcp.data.config.configs.TaxesPromoUriNotEmptyFilter

internal class RegionsConfigImpl(
    builtInConfig: Map<String, Any>,
    networkConfig: Map<String, Any>?
) : BaseConfig(builtInConfig, networkConfig), RegionsConfig {

    private val builtIn = BuiltInConfigImpl(builtInConfig, networkConfig)

    /**
     * Computed on every read rather than stored: BaseConfig.obtainNonNullValue gets a lambda over
     * the built-in config and the not-empty filter.
     */
    override val taxesPromoUri: String
        get() = obtainNonNullValue(TaxesPromoUriLambda(builtIn), TaxesPromoUriNotEmptyFilter)
}
