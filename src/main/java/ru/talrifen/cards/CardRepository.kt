/*
 * Stores cards through CardDao. Each Card is converted with toSavedCardItem on the way in. Stored
 * items are turned back into Cards with transformCard whenever the DAO's Flowable emits. Reads
 * return streams rather than snapshots, so subscribers get each new list the DAO emits.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.card.CardBin
import io.reactivex.Flowable
import io.reactivex.functions.Function

class CardRepository(private val cardDao: CardDao) : ConfirmableAction, CardStore {
    fun saveCards(cards: List<Card>) {
        // Every card is converted before the single replaceAll call, so a failing conversion
        // throws before the DAO is touched.
        cardDao.replaceAll(cards.map { toSavedCardItem(it) })
    }

    override fun getCards(): Flowable<List<Card>> {
        return cardDao.findAll().map(CardListMapper.Companion.instance)
    }

    override fun saveCard(card: Card) {
        cardDao.insert(toSavedCardItem(card))
    }

    override fun deleteCard(card: Card) {
        val cardValue = card.value
        // Only the card's value is passed to the DAO, so matching for deletion rests on that value
        // rather than on the whole card.
        cardDao.delete(cardValue)
    }

    fun getCardsByBin(bin: CardBin): Flowable<List<Card>> {
        return cardDao.findByBin(bin).map(CardListMapper.Companion.instance)
    }

    override fun clearCards() {
        cardDao.deleteAll()
    }

    /**
     * One shared, stateless instance serves every map call and converts the items one by one in
     * list order.
     */
    class CardListMapper : Function<List<SavedCardItem>, List<Card>> {
        companion object {
            val instance: CardListMapper = CardListMapper()
        }

        override fun apply(savedCardItemList: List<SavedCardItem>) : List<Card> {
            return savedCardItemList.map { transformCard(it) }
        }
    }
}
