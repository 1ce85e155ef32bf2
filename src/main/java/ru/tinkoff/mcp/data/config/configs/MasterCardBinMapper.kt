/*
 * Maps a config map to the integer list at mcpOurBINs → masterCard, converted to decimal strings;
 * a null lookup stays null.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.BuiltInConfig

internal class MasterCardBinMapper(private val builtInConfig: BuiltInConfig) : (Map<String, Any?>) -> List<String>? {
    override fun invoke(configValue: Map<String, Any?>): List<String>? {
        return builtInConfig.deepGetListOfInt(
            configValue, "mcpOurBINs", "masterCard"
        )?.map { it.toString() }
    }
}
