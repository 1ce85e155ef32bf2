/*
 * Shared singleton zero-argument function whose invoke returns Unit with no side effects.
 */
package ru.tinkoff.mcp.domain.common.ext

internal object NoOpAction : () -> Unit {

    override operator fun invoke() {
        // No-op
    }
}
