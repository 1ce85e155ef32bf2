package ru.talrifen.mcp.model;

import java.io.Serializable;

import ru.tinkoff.core.model.money.MoneyAmount;
import ru.tinkoff.core.model.provider.Provider;

/**
 * The answer to a provider looked up by a payment QR code: the provider with its filled fields
 * and the amount to pay.
 */
public class ProviderPayload implements Serializable {

    /**
     * No setters or constructor: the fields get values only through deserialization or reflection.
     */
    private Provider provider;
    private MoneyAmount amount;

    public Provider getProvider() {
        return provider;
    }

    public MoneyAmount getAmount() {
        return amount;
    }
}
