/*
 * A Moxy view contract for icon, text, loading, enabled and progress states.
 * AddToEndSingleStrategy keeps only the latest call of each method in the view state and replays
 * it to a reattached view.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface PaymentView3 : AuthorizationView, ProgressView2 {
    fun showIcon(drawable: Drawable)
    fun showText(text: String?)
    fun setLoading(isLoading: Boolean)
    fun setEnabled(isEnabled: Boolean)
    fun showProgress3()
    fun hideProgress3()
    fun showError3()
}
