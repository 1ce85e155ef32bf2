/*
 * Accepts a string list only when it holds at least one element.
 */
package ru.tinkoff.mcp.data.config.configs

internal object MasterCardBinNotEmptyFilter : (List<String>) -> Boolean {
    override fun invoke(configValue: List<String>): Boolean {
        return configValue.isNotEmpty()
    }
}
