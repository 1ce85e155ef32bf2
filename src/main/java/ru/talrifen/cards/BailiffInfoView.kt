/*
 * Declares the commands a presenter sends to this screen's view: a title, a dialog or a message,
 * plus toggles for input, button, progress and content, on top of BaseMvpView.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Each command keeps only its latest call and replays it when the view is reattached.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface BailiffInfoView: BaseMvpView {

    fun setInputEnabled(enabled: Boolean)

    fun showTitle(title: String)

    fun showDialog(title: String, message: String)

    fun setProgressVisible(isVisible: Boolean)

    fun setContentVisible(isVisible: Boolean)

    fun showMessage(message: String)

    fun setButtonEnabled(isEnabled: Boolean)
}
