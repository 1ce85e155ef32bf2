/*
 * Accepts the default phone only when the string is nonempty.
 */
package ru.tinkoff.mcp.data.config.configs

internal object TisdkDefaultPhoneNotEmptyFilter : (String) -> Boolean {
    override fun invoke(configValue: String): Boolean {
        return configValue.isNotEmpty()
    }
}
