/*
 * Declares a payment injector that fills four targets: the card item, the card fragment, the group
 * pay activity and the confirmation handler.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.card.CardFragment
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.payment.FioPayPresenter
import ru.tinkoff.mcp.payment.base.PayConfirmationHandler
import ru.tinkoff.mcp.payment.multipay.GroupPayFineListActivity
import ru.tinkoff.mcp.payment.multipay.GroupPayFineListPresenter
import ru.tinkoff.mcp.payment.pay.PayPresenter
import ru.tinkoff.mcp.receipt.result.PaymentResultPresenter

interface PaymentComponent : Injector {

  fun inject(item: CardItem)
  fun inject(activity: CardFragment)
  fun inject(activity: GroupPayFineListActivity)
  fun inject(handler: PayConfirmationHandler)

  /**
   * Each getter hands out one payment presenter, or the pay use case, directly from the component
   * rather than injecting it into a target.
   */
  fun getPayPresenter(): PayPresenter
  fun getFioPayPresenter(): FioPayPresenter
  fun getPayUseCase(): PayUseCase
  fun getPaymentResultPresenter(): PaymentResultPresenter
  fun getGroupPayPresenter(): GroupPayFineListPresenter
}
