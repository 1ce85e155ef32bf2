/*
 * Lists the possible penalty states, each with a text value used to convert to and from strings.
 */
package ru.talrifen.mcp.model;

public enum PenaltyStatusType {
    STATE_EXPIRED("Expired"), // Просрочен
    STATE_NOT_EXPIRED("Not expired"), // Не просрочен
    STATE_PAYED_AUTH("Payed auth"), // Оплачен авторизованным пользователем
    STATE_PAYED_ANONIM("Payed anonimus"), // Оплачен неавторизованным пользователем
    STATE_MARKED_AS_PAYED("Marked as payed"), // Пользователем помечен как оплаченный
    STATE_DISCOUNT("Discount"); // Дисконтная скидка
    private final String value;

    PenaltyStatusType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches ignoring case. Unlike PenaltyEnrichFieldType.fromValue there is no fallback, so null
     * or unknown text throws IllegalArgumentException.
     */
    public static PenaltyStatusType fromValue(String value) {
        for (PenaltyStatusType penaltyStatusType : values()) {
            if (penaltyStatusType.getValue().equalsIgnoreCase(value)) {
                return penaltyStatusType;
            }
        }
        throw new IllegalArgumentException("Cannot parse from value = " + value);
    }
}
