package ru.talrifen.mcp.card;

import java.util.List;

import ru.talrifen.tcsbase.model.Card;

public interface CardsManager {

    /**
     * Method invalidate cards in local database
     */
    void invalidateAllCards(List<Card> cardList);

    /**
     * Getting card list from local database
     */
    List<Card> getCards();

    /**
     * Unlike getCards, this never loads from the database, so it returns null before the first
     * load or after clearCache.
     */
    List<Card> getLocalCards();

    /**
     * Getting count of local cards
     */
    int getCardsCount();

    /**
     * Delete card from local cache
     */
    void deleteCard(Card card);

    /**
     * Delete card from local database synchronously
     */
    void deleteCard(String cardIBId);

    /**
     * Save card in local database synchronously
     */
    void addCard(Card card);

    /**
     * Add all new cards from the list to local database
     */
    void addAllCards(List<Card> cardsList);

    /**
     * Clear local cards info
     */
    void clearCache();

    /**
     * Returns the first card of the loaded list, or null when the list is empty or not loaded.
     */
    Card getLastSuccess();
}
