package ru.talrifen.cards

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to Consumer.
 */
class FunctionConsumer<T: Any?>(val function: (T) -> Unit) : Consumer<T> {
  override fun accept(t: T) {
    function.invoke(t)
  }
}
