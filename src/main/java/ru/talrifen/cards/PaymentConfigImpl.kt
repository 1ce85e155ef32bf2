/*
 * Reads the MasterCard and Visa BIN lists through BaseConfig from the built-in map and the
 * optional network map. Each property read computes its list again with obtainNonNullValue, a
 * mapper over the shared reader and a not-empty filter.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig
import ru.tinkoff.mcp.data.config.configs.MasterCardBinMapper
import ru.tinkoff.mcp.data.config.configs.MasterCardBinNotEmptyFilter
import ru.tinkoff.mcp.data.config.configs.VisaBinMapper
import ru.tinkoff.mcp.data.config.configs.VisaBinNotEmptyFilter

internal class PaymentConfigImpl(
    builtInConfig: Map<String, Any>,
    networkConfig: Map<String, Any>?
) : BaseConfig(builtInConfig, networkConfig), PaymentConfig {

    private val reader = BuiltInConfig(builtInConfig, networkConfig)

    override val masterCardBin: List<String>
        get() = obtainNonNullValue(MasterCardBinMapper(reader), MasterCardBinNotEmptyFilter)

    override val visaBin: List<String>
        get() = obtainNonNullValue(VisaBinMapper(reader), VisaBinNotEmptyFilter)
}
