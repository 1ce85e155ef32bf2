/*
 * Shared singleton one-argument function that accepts any value, null included, and ignores it.
 */
package ru.tinkoff.mcp.domain.common.ext

internal object NoOpConsumer : (Any?) -> Unit {

    override operator fun invoke(value: Any?) {
        // No-op
    }
}
