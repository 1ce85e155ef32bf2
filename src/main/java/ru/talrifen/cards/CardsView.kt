/*
 * Moxy view contract for a saved-cards screen. The error, no-cards and card-deleted commands run
 * once and are not replayed. Loading, hiding and showing the cards share the "CARDS_TAG" tag and
 * are kept in the view state for replay.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.tinkoff.mcp.domain.card.Card

interface CardsView : BaseMvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCardsError()

    /**
     * The tag strategy lets hideCards drop earlier commands that carry "CARDS_TAG", so a
     * reattached view does not replay stale cards.
     */
    @StateStrategyType(tag = "CARDS_TAG", value = AddToEndSingleTagStrategy::class)
    fun hideCards()

    @StateStrategyType(tag = "CARDS_TAG", value = AddToEndSingleStrategy::class)
    fun showCardsLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNoCards()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCardDeleted(card: Card)

    @StateStrategyType(tag = "CARDS_TAG", value = AddToEndSingleStrategy::class)
    fun showCards(cards: List<Card>, isEmpty: Boolean)
}
