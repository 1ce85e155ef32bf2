/*
 * Contract for a screen that lists Banner items, with empty and success states. It opens
 * documents, attachments, feedback, questions, the card list, app rating and about-app screens.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * By default commands run once and are not replayed when the view reattaches.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface MoreView : BaseMvpView {

    fun showDocument(banner: Banner)
    fun showAttachments(attachments: Array<String>, operationId: String)
    fun openSendFeedback()
    fun openQuestions()

    /**
     * Only the latest of these commands is kept and replayed to a new view.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showItems(items: List<Banner>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showEmptyState()

    /**
     * openCardList falls under the one-shot default, so a reattaching view is not sent to the card
     * list again.
     */
    fun openCardList()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSuccess()

    fun openRateApp()
    fun openAboutApp()
}
