/*
 * Reacts to whether a receipt email is required by showing or hiding the email field and starting
 * or stopping two email subscriptions. Both subscriptions work on the io scheduler and deliver to
 * the main thread. They are stored under the keys "email_validation" and "email_value", so the
 * hide path can dispose them by the same names.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import ru.tinkoff.mcp.payment.FioPayPresenter
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class FioEmailRequiredConsumer(
  private val presenter: FioPayPresenter
) : Consumer<Boolean> {
  override fun accept(emailRequired: Boolean) {
    with(presenter) {
      viewState.setEmailVisible(emailRequired)

      if (emailRequired) {
        // Validation combines the latest receipt email validation with payerNameCorrected, so a
        // change in either one runs CorrectionRequiredMapper again.
        Observables.combineLatest(
          (payUseCase as PayUseCaseImpl).observeReceiptEmailValidation(),
          payerNameCorrected
        )
          .subscribeOn(Schedulers.io())
          .map(
            CorrectionRequiredMapper(presenter)
          )
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
            FioPayViewStateUpdater<Boolean>(presenter),
            FioPayEmailErrorConsumer<Throwable>(presenter)
          )
          .addToDisposables("email_validation")

        (payUseCase as PayUseCaseImpl)
          .observeReceiptEmail()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
            PaymentErrorConsumer<Optional<String>>(presenter),
            EmailErrorConsumer<Throwable>(presenter)
          )
          .addToDisposables("email_value")
      } else {
        disposeSubscription("email_validation")
        disposeSubscription("email_value")
      }
    }
  }
}
