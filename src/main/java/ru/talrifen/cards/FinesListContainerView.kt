/*
 * Moxy view contract for the fines list screen, implemented for recording and replay by
 * FinesListContainerViewState, whose commands carry the same strategies.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Commands are one-shot by default; only those marked add-to-end-single are kept and replayed on
 * reattach.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface FinesListContainerView : BaseMvpView, VehiclePickerView {
    fun showEmptyState()
    
    fun hideEmptyState()
    
    fun showErrorState()
    
    fun hideErrorState()

    /**
     * Re-declared from VehiclePickerView; with no annotation of their own the picker calls fall
     * under this interface's one-shot default, as the view state's commands for them show.
     */
    override fun openBikePicker()

    override fun openCarPicker()
    
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSuccessMessage()
    
    /**
     * Icons are delivered once per call and not restored after reattach, unlike items shown by
     * position.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showIcons(position: Int, icons: Map<Int, Drawable>)
    
    /**
     * Keeps only the latest item command in the view state, whatever its position.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showItem(position: Int, item: FineListPage)
    
    /**
     * No annotation, so one-shot: a reattached view gets no count until it is sent again.
     */
    fun showCount(count: Int)
    
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showTitle(title: Int)
    
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNames(names: List<String>)
    
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showItems(items: List<FineListPage>)
    
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setFilterEnabled(enabled: Boolean)
    
    /**
     * Kept so that a recreated view restores the refresh indicator from the last call.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRefreshing(show: Boolean)
    
    fun clearList()
    
    /**
     * Kept for the same reason: the last loading flag is replayed on reattach.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setLoading(show: Boolean)
}
