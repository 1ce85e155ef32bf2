package ru.talrifen.mcp.offers;

/**
 * Класс описывает событие, после которого можно показать оффер
 */

public enum  EventOffer {
    /**
     * Events an offer records through Offer.completeOperation; conditions() checks for their
     * presence.
     */
    ADD_DOCUMENT,
    SUCCESS_PAYMENT,
    SUCCESS_SAVE_CARD,
    SEARCH_PENALTIES
}
