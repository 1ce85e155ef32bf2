/*
 * Lists the calls a feedback screen accepts beyond AuthorizationView: progress as a visibility
 * flag or a progress/max pair, button and correction flags, title, text, category list, a message,
 * and keyboard hiding. SendFeedbackViewState implements it and records each call.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * AddToEndSingle keeps only the latest call of each command, so the last progress or title is
 * replayed on reattach.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SendFeedbackView : AuthorizationView {

    fun setProgressVisible(show: Boolean)

    fun showMessage(text: String)

    fun showProgress(progress: Int, max: Int)

    fun setButtonEnabled(enabled: Boolean)

    fun showTitle(title: String)

    fun showCategories(categories: List<CharSequence>)

    fun setCorrectionRequired(required: Boolean)

    fun hideKeyboard()

    fun showText(text: String)
}
