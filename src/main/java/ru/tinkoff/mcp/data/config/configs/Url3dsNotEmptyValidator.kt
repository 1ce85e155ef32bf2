/*
 * Accepts only non-empty strings, matching the validator shape obtainNonNullValue takes.
 */
package ru.tinkoff.mcp.data.config.configs

internal object Url3dsNotEmptyValidator : (String) -> Boolean {

    override fun invoke(it: String): Boolean = it.isNotEmpty()
}
