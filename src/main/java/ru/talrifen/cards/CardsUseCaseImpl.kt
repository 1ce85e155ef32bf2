/*
 * Reads the user's cards from a local store as a stream, optionally drops expired ones, and checks
 * whether the unexpired count has reached the limit, using only the first list the stream emits.
 * Adding and deleting call the remote card service first and touch the local store only after that
 * call returns. Both writes are lazy: nothing runs until the returned Single or Completable is
 * subscribed, and each new subscription repeats the calls.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.data.repository.card.service.CardServiceImpl
import ru.tinkoff.mcp.domain.card.Card
import io.reactivex.Scheduler
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.functions.Function

class CardsUseCaseImpl constructor(
    private val cardsRepository: CardStore,
    private val cardService: CardService,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), CardsUseCase {
    /**
     * Counts only unexpired cards; true once there are five or more.
     */
    fun hasTooManyCards(): Single<Boolean> = getCardsLocal(false)
        .firstOrError()
        .map(CardsLimitChecker)

    /**
     * Получить все карты пользователя.
     * Если [includeExpired] = `false`, карты, срок действия которых истек, отфильтровываются.
     */
    override fun getCardsLocal(includeExpired: Boolean): Flowable<List<Card>> =
        cardsRepository.getCards()
            .map(ExpiredCardsFilter(includeExpired))

    /**
     * Добавить привязанную карту
     */
    fun addCard(number: String, date: String, code: String): Single<Card> {
        // The card is saved locally only after the service call succeeds; if the call throws,
        // nothing is stored.
        return Single.fromCallable(Callable<Card> {
            // If saveCard throws, the Single fails even though the service has already added the
            // card.
            val card: Card = (cardService as CardServiceImpl).addCard(number, date, code)
            cardsRepository.saveCard(card)
            return@Callable card
        })
    }

    /**
     * Удалить привязанную карту
     */
    override fun deleteCard(card: Card): Completable {
        // The remote card is removed before the local copy, so a service failure leaves the local
        // copy in place.
        return Completable.fromAction(Action {
            (cardService as CardServiceImpl).removeCard(card.id)
            // If this local delete throws, the Completable fails although the service has already
            // removed the card.
            cardsRepository.deleteCard(card)
        })
    }

    /**
     * For cards A (valid) and B (expired), false yields [A] and true yields [A, B].
     */
    class ExpiredCardsFilter(private val includeExpired: Boolean) : Function<List<Card>, List<Card>> {
        override fun apply(input: List<Card>): List<Card> = when {
            // With includeExpired the same list instance is returned, not a copy.
            includeExpired -> input
            else -> input.filter { !it.isExpired }
        }
    }

    /**
     * A stateless singleton, so the same instance is passed to map each time. Four unexpired cards
     * give false; five or six give true.
     */
    object CardsLimitChecker : Function<List<Card>, Boolean> {
        override fun apply(input: List<Card>): Boolean = input.size >= MAX_COUNT_CARD
    }

    private companion object {
        /**
         * Limit checked with >=, so reaching exactly five already counts as too many.
         */
        const val MAX_COUNT_CARD = 5
    }
}
