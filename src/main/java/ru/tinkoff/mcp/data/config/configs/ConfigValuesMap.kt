/*
 * Config values keyed by name, each of any type or null.
 */
package ru.tinkoff.mcp.data.config.configs

typealias ConfigValuesMap = Map<String, Any?>
