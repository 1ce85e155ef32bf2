/*
 * Adapts a Kotlin receiver lambda to RxConsumer, running it on each accepted value.
 */
package ru.talrifen.cards

class Function1ActionConsumer<T>(private val function: T.() -> Unit) : RxConsumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
