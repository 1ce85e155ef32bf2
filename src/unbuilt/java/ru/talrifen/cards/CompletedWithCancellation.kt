/*
 * Pairs a result with an optional cancellation handler that takes the cause. toString shows only
 * the result.
 */
package ru.talrifen.cards

internal class CompletedWithCancellation {
    @JvmField var result: Any? = null
    @JvmField var onCancellation: ((cause: Throwable) -> Unit)? = null

    override fun toString(): String = "CompletedWithCancellation[$result]"
}
