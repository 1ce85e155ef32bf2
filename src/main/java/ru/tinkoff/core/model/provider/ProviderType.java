package ru.tinkoff.core.model.provider;

/**
 * The bank's own transfer providers by id.
 */
public enum ProviderType {
    TRANSFER_INNER("transfer-inner"),
    TRANSFER_DEPOSIT("transfer-deposit");

    /**
     * The provider id as the server names it, e.g. "transfer-inner".
     */
    private final String id;

    ProviderType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
