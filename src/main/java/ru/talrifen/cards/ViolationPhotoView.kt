/*
 * Declares the Moxy view commands for the violation photo screen. Progress, photos and
 * submit-enabled keep only their latest call in the view state. Empty state, submit success and
 * photo rules run once.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.tinkoff.violationphoto.photo.Photo

@StateStrategyType(AddToEndSingleStrategy::class)
interface ViolationPhotoView : AuthorizationView {
    
    fun setProgressVisible(visible: Boolean)
    
    fun showPhotos(photos: List<Photo>, failedPhotos: Int?)
    
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmptyState()
    
    fun setSubmitEnabled(enabled: Boolean)
    
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSubmitSuccess()
    
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPhotoRules()
}
