/*
 * Accepts a Visa BIN list only when it has elements.
 */
package ru.tinkoff.mcp.data.config.configs

internal object VisaBinNotEmptyFilter : (List<String>) -> Boolean {
    override fun invoke(configValue: List<String>): Boolean {
        return configValue.isNotEmpty()
    }
}
