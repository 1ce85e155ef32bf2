/*
 * Loads the user's bank accounts from the server and turns them into the local card list. For each
 * account of EXTERNAL type it takes the first non-null card, then passes the whole list to
 * CardsManagerImpl.invalidateAllCards. Detach and attach call the API first. Only after the call
 * returns do they send an analytics event, and attach also completes the save-card offer. The
 * three dependencies are taken from the dependency graph when the service is constructed.
 */
package ru.talrifen.mcp.services;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.talrifen.mcp.analitics.event.AttachedCardEvent;
import ru.talrifen.mcp.analitics.event.DetachedCardEvent;
import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.card.CardsManagerImpl;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.offers.OffersManager;
import ru.talrifen.tcsbase.model.Card;
import ru.tinkoff.mcp.data.repository.card.service.AccountType;
import ru.talrifen.tcsbase.model.account.BankAccount;
import ru.talrifen.tcsbase.model.account.BaseBankAccount;

public class CardsService {
    @NonNull
    private final ApiServer apiServer;
    @NonNull
    private final EventSender eventSender;
    @NonNull
    private final OffersManager offersManager;

    public CardsService() {
        apiServer = DependencyGraphContainer.graph().getApiServer();
        eventSender = DependencyGraphContainer.graph().getEventSender();
        offersManager = DependencyGraphContainer.graph().getOfferManager();
    }

    /**
     * The lock is this instance, so concurrent refreshes through one service run one at a time;
     * separate instances are not serialized against each other.
     */
    public synchronized List<Card> getAccounts() throws ServerException {
        return getAccountGroupsFromServer();
    }

    private List<Card> getAccountGroupsFromServer() throws ServerException {
        List<BaseBankAccount> payload = apiServer.accountsFlat();
        return updateLocalCards(payload);
    }



    /**
     * A null payload returns null without touching local cards. An empty payload gives an empty
     * list, which is still passed to invalidateAllCards.
     */
    public List<Card> updateLocalCards(List<BaseBankAccount> payload) {
        if(payload == null) {
            return null;
        } else {
            List<Card> cards = new ArrayList<>();
            for (BankAccount account : payload) {
                // Accounts of any other type add nothing. For example, an EXTERNAL account holding
                // [null, A, B], a non-external account and an EXTERNAL account with null card
                // numbers together yield [A].
                if(account.getAccount().getAccountType() == AccountType.EXTERNAL) {
                    Card maskedCard = new Card();
                    maskedCard.setValue("***");
                    Collection<Card> cardNumbers = account.getAccount().getCardNumbers();
                    if(cardNumbers != null) {
                        // only the first non-null card of each external account is taken
                        for (Card externalCard : cardNumbers) {
                            if(externalCard != null) {
                                cards.add(externalCard);
                                break;
                            }
                        }
                    }
                }
            }

            // This runs on every non-null payload, so the list built here is what CardsManagerImpl
            // receives in place of the previous cards.
            CardsManagerImpl.getInstance().invalidateAllCards(cards);
            return cards;
        }
    }


    /**
     * If the API call throws ServerException, no event is sent.
     */
    public void detachCard(final String cardId) throws ServerException {
        apiServer.detachCard(cardId);
        eventSender.send(new DetachedCardEvent());
    }

    public void attachCard(final String cardName,
                           final String cardNumber,
                           final String expiryDate,
                           final String cardholder,
                           final String securityCode) throws ServerException {

        // A failure here skips both the offer completion and the event that follow.
        apiServer.attachCard(cardName, cardNumber, expiryDate, cardholder, securityCode);
        offersManager.completeSaveCard();
        eventSender.send(new AttachedCardEvent(cardNumber));
    }
}
