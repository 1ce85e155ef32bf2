package ru.tinkoff.core.model.operation;

/**
 * The kind of a provider's operation as the server names it.
 */
public enum OperationType {
    PAYMENT("Payment"),
    TRANSFER("Transfer");

    private final String value;

    OperationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The type of the given name, or null for a name it does not know.
     */
    public static OperationType fromValue(String value) {
        // Matches ignoring case; unlike AccountGroupType, a null or unknown name gives null, so
        // callers must check.
        for (OperationType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
