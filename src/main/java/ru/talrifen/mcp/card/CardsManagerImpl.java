/*
 * Keeps an in-memory list of cards that is loaded from the local database through Dao, and applies
 * adds and deletes to both that list and the database. getCards loads the list on first use, or
 * again after clearCache has set it to null. The changing methods call getCards first, so they
 * work on a loaded list. getLocalCards, getCardsCount and getLastSuccess read the field directly
 * and never trigger a load. invalidateAllCards replaces the table and the list inside one database
 * transaction.
 */
package ru.talrifen.mcp.card;

import android.support.annotation.Nullable;

import java.util.List;
import java.util.concurrent.Callable;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.CardsUtility;
import ru.talrifen.mcp.repository.db.DbManager;
import ru.talrifen.mcp.repository.db.dao.Dao;
import ru.talrifen.tcsbase.model.Card;

public class CardsManagerImpl implements CardsManager {

    /**
     * Shared instance, created by the first getInstance call and reused after that.
     */
    private static CardsManager instance;

    private DbManager dbManager = DependencyGraphContainer.graph().getDbManager();
    /**
     * Null means not loaded yet; getCards treats null as the signal to query the database.
     */
    private List<Card> cardsCache;


    public static CardsManager getInstance() {
        if (instance == null) {
            instance = new CardsManagerImpl();
        }
        return instance;
    }

    private CardsManagerImpl() {
        // Loads the cache up front so the direct readers see data without calling getCards first.
        getCards();
    }

    @Override
    public List<Card> getCards() {
        if (cardsCache == null) {
            cardsCache = Dao.get(dbManager, Card.class).queryForAll();
        }

        return cardsCache;
    }

    @Override
    @Nullable
    public Card getLastSuccess() {
        // Returns the first card in the order queryForAll gave them, or null when the cache is
        // empty or not loaded.
        return (cardsCache != null && cardsCache.size() > 0) ? cardsCache.get(0) : null;
    }

    @Override
    public List<Card> getLocalCards() {
        return cardsCache;
    }

    @Override
    public int getCardsCount() {
        return cardsCache != null ? cardsCache.size() : 0;
    }

    @Override
    public void clearCache() {
        if (cardsCache != null) {
            // The list is emptied before the field is nulled, so other holders of the same list
            // reference also see it empty; the next getCards then reloads from the database.
            cardsCache.clear();
            cardsCache = null;
        }
    }

    @Override
    public void deleteCard(final Card c) {
        List<Card> cards = getCards();

        if (cards != null) {
            for (Card card : cards) {
                // Only the first card that CardsUtility.isEqual matches is removed, and only from
                // the cache; no Dao call is made here.
                if (CardsUtility.isEqual(card, c)) {
                    cardsCache.remove(card);
                    // Stopping right after the remove keeps the for-each loop from moving on over
                    // a list that has just changed.
                    break;
                }
            }
        }
    }

    @Override
    public void deleteCard(final String id) {
        List<Card> cards = getCards();

        if (cards != null) {
            for (Card card : cards) {
                // Matches on the IB id instead of CardsUtility.isEqual; the database row is
                // deleted before the cached copy.
                if (card.getIbId().equals(id)) {
                    Dao.get(dbManager, Card.class).delete(card);
                    cardsCache.remove(card);
                    break;
                }
            }
        }
    }

    @Override
    public void addCard(Card card) {
        List<Card> cards = getCards();

        if (cards != null) {
            // A card equal to any cached one is skipped, so it is neither cached nor written
            // again.
            boolean isNew = true;
            for (Card c : cards) {
                if (CardsUtility.isEqual(c, card)) {
                    isNew = false;
                    break;
                }
            }

            if (isNew) {
                cardsCache.add(card);
                Dao.get(dbManager, Card.class).createIfNotExists(card);
            }
        }
    }

    @Override
    public void addAllCards(List<Card> cards) {
        List<Card> cardsList = getCards();

        if (cardsList != null) {
            // cardsList is the cache itself, so cards added earlier in this loop count as
            // existing: for input [A, A'] where A equals A', only A is stored.
            for (Card card : cards) {
                boolean isNew = true;
                for (Card c : cardsList) {
                    if (CardsUtility.isEqual(c, card)) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    cardsCache.add(card);
                    Dao.get(dbManager, Card.class).createIfNotExists(card);
                }
            }
        }
    }

    @Override
    public void invalidateAllCards(final List<Card> cardList) {
        // The delete, the insert and the reload run as one transaction, so the cache is rebuilt
        // from exactly what was written.
        Dao.get(dbManager, Card.class).callInTransaction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Dao.get(dbManager, Card.class).deleteAll();
                Dao.get(dbManager, Card.class).createAllIfNotExistInTransaction(cardList);
                cardsCache = Dao.get(dbManager, Card.class).queryForAll();
                return null;
            }
        });
    }

}
