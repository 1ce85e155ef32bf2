/*
 * Adapts a Kotlin function to an RxJava Consumer by calling it with each item.
 */
package ru.talrifen.mcp

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T> constructor(
    private val function: (T) -> Unit
) : Consumer<T> {

    override fun accept(t: T) = function(t)
}
