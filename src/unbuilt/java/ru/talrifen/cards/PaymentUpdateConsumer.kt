/*
 * Ignores the Disposable it receives and, if the use case has a listener, tells it that payment
 * has started; with no listener it does nothing.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

public class PaymentUpdateConsumer<T>(useCase: PayUseCaseImpl) : Consumer<Disposable> {
   val useCase: PayUseCaseImpl

   init {
      this.useCase = useCase;
   }

   public override fun accept(it: Disposable) {
      val listener = this.useCase.listener;
      if(listener != null) {
         listener.onPaymentStarted();
      }

   }
}
