/*
 * Maps account-type strings to enum constants, and Gson reads and writes each constant under the
 * same string it keeps in value.
 */
package ru.tinkoff.mcp.data.repository.card.service;

import com.google.gson.annotations.SerializedName;

/**
 * Тип счета
 */
public enum AccountType {
    @SerializedName("Wallet")
    WALLET("Wallet"),
    @SerializedName("ExternalAccount")
    EXTERNAL("ExternalAccount"),
    @SerializedName("Unknown")
    UNKNOWN("Unknown");

    public final String value;

    AccountType(String value) {
        this.value = value;
    }

    /**
     * Matches ignoring case, and null or any unmatched string falls back to UNKNOWN; for example
     * "wallet" gives WALLET and "card" gives UNKNOWN.
     */
    public static AccountType fromValue(String value) {
        for (AccountType type : AccountType.values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
