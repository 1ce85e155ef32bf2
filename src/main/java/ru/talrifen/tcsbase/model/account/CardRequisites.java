package ru.talrifen.tcsbase.model.account;

import java.io.Serializable;

/**
 * A card to pay with: a saved card by its id, or a new card by number, expiry date, holder and
 * security code.
 */
public class CardRequisites implements Serializable {

    private final String id;
    private final String number;
    /**
     * Renaming any field changes the serialized form of this class.
     */
    private final String expiriteDate;
    private final String holder;
    private final String securityCode;

    /**
     * Takes every value as given, with no checks; all fields are final, so a change means building
     * a new object.
     */
    public CardRequisites(String id, String number, String expiriteDate, String holder, String securityCode) {
        this.id = id;
        this.number = number;
        this.expiriteDate = expiriteDate;
        this.holder = holder;
        this.securityCode = securityCode;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getExpiriteDate() {
        return expiriteDate;
    }

    public String getHolder() {
        return holder;
    }

    public String getSecurityCode() {
        return securityCode;
    }
}
