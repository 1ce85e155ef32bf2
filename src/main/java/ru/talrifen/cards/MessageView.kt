/*
 * Moxy view that adds a toast; only the latest call is replayed on reattach.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface MessageView : AuthorizationView {
  @StateStrategyType(AddToEndSingleStrategy::class)
  fun showToast(message: String)
}
