package ru.talrifen.cards

/**
 * Adapts a Kotlin lambda to Consumer.
 */
class FunctionConsumer<T: Any?>(val function: (T) -> Unit) : Consumer<T> {
  override fun accept(t: T) {
    function.invoke(t)
  }
}
