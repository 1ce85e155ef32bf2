/*
 * Contract for an insurance details screen. It shows the car number, document number, date,
 * amount, message and photos, plus a payment offer, error text, pay button state and loading
 * state.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * By default each call replaces its previous one and is re-applied on reattach.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface InsuranceDetailsView : BaseMvpView {

  fun showCarNumber(carNumber: String)

  fun showDocumentNumber(documentNumber: String)

  fun showDate(date: String)

  fun showAmount(amount: String)

  fun showMessage(message: String)

  fun showPhotos(photos: Array<String>)

  /**
   * Delivered once and never replayed, so a returning view does not reopen the offer.
   */
  @StateStrategyType(OneExecutionStateStrategy::class)
  fun showPaymentOffer(offer: BuyingQuotes)

  /**
   * The interface default covers this call too, so the last error text is shown again after each
   * reattach until another showError replaces it.
   */
  fun showError(error: String)

  fun setPayButtonEnabled(enabled: Boolean)

  fun setLoading(loading: Boolean)

}
