/*
 * Accepts the taxes promo URI only when the string is nonempty.
 */
package ru.tinkoff.mcp.data.config.configs

internal object TaxesPromoUriNotEmptyFilter : (String) -> Boolean {
    override fun invoke(configValue: String): Boolean {
        return configValue.isNotEmpty()
    }
}
