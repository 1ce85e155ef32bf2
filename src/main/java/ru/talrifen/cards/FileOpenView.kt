/*
 * Moxy view that receives a Uri to open. The command runs once and is never replayed when the view
 * reattaches.
 */
package ru.talrifen.cards

import android.net.Uri

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface FileOpenView : BaseMvpView {
    fun showUri(uri: Uri)
}
