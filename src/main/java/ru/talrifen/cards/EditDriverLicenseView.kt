/*
 * Declares the commands this screen's presenter sends to its view, on top of those it inherits
 * from AuthorizationView. Methods without their own annotation take the interface-level
 * AddToEndSingleStrategy, so each of them keeps only its latest value for replay.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * By default each command keeps only its latest call and is replayed to a re-attached view.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface EditDriverLicenseView : AuthorizationView {
    /**
     * EditDriverLicenseViewState passes each strategy straight to its command constructors, so
     * changing an annotation here does not by itself change how that class records calls.
     */
    fun showTitle(title: String?)
    fun setLoading(isLoading: Boolean)
    fun setButtonEnabled(isEnabled: Boolean)
    /**
     * One-shot commands run once and are not replayed after the view is recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideKeyboard()
    fun setProgressVisible(isVisible: Boolean)
    /**
     * The success message must not reappear after a configuration change.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSuccessMessage()
    /**
     * Replaying the finish command would close a freshly recreated screen.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishScreen()
    fun showErrorMessage(errorText: String?)
    fun setCheckboxChecked(isChecked: Boolean)
    fun showCarNumber(carNumberText: String?)
    fun setEmptyStateVisible(isVisible: Boolean)
    fun setHintVisible(isVisible: Boolean)
    fun setErrorVisible(isVisible: Boolean)
    fun setSubmitEnabled(isEnabled: Boolean)
    fun showWarning(warningText: String?)
}
