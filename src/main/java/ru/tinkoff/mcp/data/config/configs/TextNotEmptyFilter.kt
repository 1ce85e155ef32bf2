/*
 * Predicate for texts that is true only for a string with characters.
 */
package ru.tinkoff.mcp.data.config.configs

internal object TextNotEmptyFilter : (String) -> Boolean {
    override fun invoke(configValue: String): Boolean {
        return configValue.isNotEmpty()
    }
}
