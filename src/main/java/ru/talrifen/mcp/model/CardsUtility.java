/*
 * Helpers over Card objects: comparing cards by ibId, building a Card from a name and number, and
 * checking whether a card number's BIN is in the configured MasterCard or Visa BIN lists. The
 * existence check runs that BIN test over every card held by the CardsManagerImpl singleton.
 */
package ru.talrifen.mcp.model;

import com.google.common.collect.FluentIterable;

import java.util.List;

import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.api.config.OurBINsConfig;
import ru.talrifen.mcp.card.CardsManagerImpl;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.tcsbase.model.Card;

public class CardsUtility {

    public static boolean isEqual(Card c1, Card c2) {
        // A card with a null ibId never compares equal, even to itself, so two cards that both
        // lack an ibId count as different.
        if (c1 != null && c2 != null && c1.getIbId() != null && c2.getIbId() != null) {
            return c1.getIbId().equals(c2.getIbId());
        }
        return false;
    }

    public static Card build(String cardName, String cardNumber, String expiryDate, String cardholder, String securityCode) {
        Card result = new Card();
        result.setName(cardName);
        result.setValue(cardNumber);
        return result;
    }

    public static boolean isTinkoffCard(String bin){
        boolean ret = false;
        String binLocal = bin;
        // Only the first six digits form the BIN; "427600123" is cut to "427600", and shorter
        // input is compared as given.
        if(bin.length() > 6)
            binLocal = bin.substring(0, 6);

        // The configuration is fetched from the dependency graph on every call.
        McpConfigs configs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();
        OurBINsConfig ourBINs =  configs.getMcpOurBINs();

        if (ourBINs.getMasterCard().contains(binLocal) || ourBINs.getVisa().contains(binLocal))
            ret = true;

        return ret;
    }

    public static boolean isExistsTinkoffCard() {
        boolean ret = false;

        List<Card> cardsList = CardsManagerImpl.getInstance().getCards();

        // A null or empty card list yields false without reading the configuration.
        if(cardsList != null && cardsList.size() > 0) {
            ret = FluentIterable.from(cardsList).anyMatch(c -> isTinkoffCard(c.getValue()));
        }

        return ret;
    }
}
