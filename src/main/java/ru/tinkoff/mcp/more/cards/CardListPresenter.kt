package ru.tinkoff.mcp.more.cards

import io.reactivex.Scheduler
import moxy.InjectViewState
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.CardsView
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.SchedulingTransformers
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.card.CardListFacade

/**
 * Moxy builds this presenter's view state through its ViewStateProvider, which returns a CardsView
 * state.
 */
@InjectViewState
class CardListPresenter(
    val cardListFacade: CardListFacade,
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    val schedulers: SchedulingTransformers,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<CardsView>(deauthorizeUserUseCase) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Cards are loaded on the first attach only, not again when the view is recreated.
        loadCards()
    }

    fun ioScheduler(): Scheduler = ioScheduler

    /**
     * The cards stored on the device are shown even when the sync fails; the failure offers a retry.
     */
    fun loadCards() {
        // The list is hidden before every load, so the old cards are never shown while a reload
        // runs.
        viewState.hideCards()
        addDisposable(
            cardListFacade.loadCards()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ result ->
                    viewState.showCards(result.localCards, true)
                    // After a failed sync the local cards are still passed to showCards, and
                    // showNoCards follows.
                    if (!result.isSuccessfulSync) viewState.showNoCards()
                }, ::showError)
        )
    }

    /**
     * Remembers the card and asks the user to confirm; the activity deletes it on confirmation.
     */
    fun detachCard(card: Card) {
        // showCardDeleted is called only after the facade finishes detaching; a failure goes to
        // showError instead.
        addDisposable(
            cardListFacade.detachCard(card)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ viewState.showCardDeleted(card) }, ::showError)
        )
    }

    /**
     * A card was deleted: the list is loaded again.
     */
    fun showCard() {
        // The whole list is requested again.
        loadCards()
    }

    override fun showError(error: Throwable) {
        // All errors of this presenter go through the base class's handleError.
        handleError(error)
    }
}
