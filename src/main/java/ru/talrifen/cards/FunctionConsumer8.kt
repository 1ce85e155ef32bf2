/*
 * Adapts a Kotlin function to an Rx Consumer; the function's return value is discarded.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

public class FunctionConsumer8(function: Function1<Any?, Any?>) : Consumer<Any?> {
   val function: Function1<Any?, Any?>

   init {
      this.function = function;
   }

   public override fun accept(m: Any?) {
      this.function.invoke(m);
   }
}
