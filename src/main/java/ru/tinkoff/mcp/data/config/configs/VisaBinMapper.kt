/*
 * Reads the visa integer list under mcpOurBINs and turns each number into its decimal string, and
 * a null result stays null.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.BuiltInConfig

internal class VisaBinMapper(private val builtInConfig: BuiltInConfig) : (Map<String, Any?>) -> List<String>? {
    override fun invoke(configValue: Map<String, Any?>): List<String>? {
        return builtInConfig.deepGetListOfInt(configValue, "mcpOurBINs", "visa")?.map { it.toString() }
    }
}
