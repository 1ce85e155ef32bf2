/*
 * Moxy view contract for a payment form. The error and visibility setters use AddToEndSingle, so a
 * reattached view gets only the latest value of each.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.tinkoff.mcp.domain.document.Name

interface PaymentFormView : AuthorizationView {

  @StateStrategyType(AddToEndSingleStrategy::class)
  fun setEmailVisible(visible: Boolean)

  /**
   * Skip strategy: this goes only to an attached view and is never replayed.
   */
  @StateStrategyType(SkipStrategy::class)
  fun showName(name: Name)

  @StateStrategyType(SkipStrategy::class)
  fun showEmail(email: String)

  /**
   * Runs once, waiting for a view if none is attached, and is then dropped.
   */
  @StateStrategyType(OneExecutionStateStrategy::class)
  override fun close()

  @StateStrategyType(OneExecutionStateStrategy::class)
  fun openNextScreen()

  @StateStrategyType(AddToEndSingleStrategy::class)
  fun setEmailError(error: Boolean)

  @StateStrategyType(AddToEndSingleStrategy::class)
  fun setFirstNameError(error: Boolean)

  @StateStrategyType(AddToEndSingleStrategy::class)
  fun setPatronymicError(error: Boolean)

  @StateStrategyType(AddToEndSingleStrategy::class)
  fun setLastNameError(error: Boolean)

}
