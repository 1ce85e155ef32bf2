/*
 * Maps each card kind to the string code used in data and to a title key. fromValue scans values()
 * in order and compares case-insensitively, so "credit" and "CREDIT" both give CREDIT, while any
 * unmatched text throws.
 */
package ru.talrifen.tcsbase.model;

public enum CardType {

    /** кредитная карта партнёра авиалиний */
    ALL_AIRLINES("CreditAllAirlines"),

    /** кредиткарта */
    CREDIT("Credit"),

    /** дебетовая карта*/
    CURRENT("Current");

    private final String value;

    CardType(String value) {
        this.value = value;
    }

    /**
     * A null argument never matches, because equalsIgnoreCase returns false for null, so it also
     * ends in the IllegalArgumentException.
     */
    public static CardType fromValue(String value) {
        for (CardType cardType : CardType.values()) {
            if (cardType.getValue().equalsIgnoreCase(value)) {
                return cardType;
            }
        }

        throw new IllegalArgumentException("Cannot parse CardType from value = " + value);

    }

    public String getValue() {
        return value;
    }

    /**
     * Returns a key string, not display text; the empty default comes back only for a constant
     * that has no case below.
     */
    public String getTitle() {
        String res = "";
        switch (this) {
            case ALL_AIRLINES:
                res = "card_all_airlines";
                break;
            case CREDIT:
                res = "card_credit";
                break;
            case CURRENT:
                res = "card_current";
                break;
        }
        return res;
    }
}
