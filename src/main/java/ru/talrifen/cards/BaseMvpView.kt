/*
 * Base view contract for presenters built on BasePresenter. handleError there sends showMessage or
 * close, and applyFirstAttach sends hideProgress on the first attach.
 */
package ru.talrifen.cards

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface BaseMvpView : MvpView {

    /**
     * OneExecutionStateStrategy runs each command once and does not replay it when a view
     * reattaches, so every method here is a one-shot event.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String?, errorCode: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmpty()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}
