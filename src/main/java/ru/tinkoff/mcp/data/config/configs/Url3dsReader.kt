/*
 * Reads the top-level mcp3dsUrl entry, giving null when it is absent or not a String.
 */
package ru.tinkoff.mcp.data.config.configs

internal object Url3dsReader : (Map<String, Any?>) -> String? {

    override fun invoke(it: Map<String, Any?>): String? {
        return it["mcp3dsUrl"] as? String
    }
}
