package ru.talrifen.tcsbase.model.account;

/**
 * The group of a bank account as the accounts list names it; an unknown name gives UNKNOWN.
 */
public enum AccountGroupType {
    WALLET("Wallet"),
    EXTERNAL("ExternalAccount"),
    UNKNOWN("Unknown");

    private final String value;

    AccountGroupType(String value) {
        this.value = value;
    }

    /**
     * Matches ignoring case, so "wallet" gives WALLET; a null or unknown name gives UNKNOWN.
     */
    public static AccountGroupType fromValue(String value) {
        for (AccountGroupType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
