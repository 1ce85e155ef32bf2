/*
 * Declares the commands a presenter sends to the INN search screen; InnSearchViewState implements
 * all of them, including those inherited from BaseMvpView.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Commands run once and are not replayed when the view reattaches.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface InnSearchView : BaseMvpView {

  override fun close()

  fun setSubmitEnabled(enabled: Boolean)

  fun setCancelEnabled(enabled: Boolean)

  fun setBackEnabled(enabled: Boolean)

  fun setDetailsVisible(visible: Boolean)

  fun showLoading()
}
