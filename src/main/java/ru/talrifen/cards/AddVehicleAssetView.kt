/*
 * Declares the vehicle-adding screen's view commands: by default each is kept as lasting state,
 * the newest call replacing the last, while errors, empty state and retry button calls run once.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * By default each command replaces its earlier one on reattach.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface AddVehicleAssetView : BaseVehicleView {

    /**
     * show and hide are separate commands, so both can stay queued; the one called last replays
     * last and decides visibility.
     */
    fun showDocumentList()

    fun hideDocumentList()

    /**
     * One-shot commands are not replayed when the view reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmptyState()

    fun hideEmptyState()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRetryButton()

    /**
     * Shown and hidden once each, so after reattach the retry button is left as the view last had
     * it.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideRetryButton()

    fun showTitle(title: String?)

    fun showMessage(message: String?)

    fun setLoading(isLoading: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun showError()

    fun showContent()

    /**
     * Re-declared so it takes this interface's replacing default.
     */
    override fun showProgress()
}
