/*
 * Maps dotted field keys such as "infoFields.lastName" to constants, with UNKNOWN as the fallback
 * for keys it does not know.
 */
package ru.talrifen.mcp.model;

public enum PenaltyEnrichFieldType {
    FIELD_SERIES_NUMBER("infoFields.seriesAndNumber"),
    FIELD_DRAWING_UP_DATE("infoFields.drawingUpDate"),
    FIELD_LAST_NAME("infoFields.lastName"),
    FIELD_FIRST_NAME("infoFields.firstName"),
    FIELD_PATRONYMIC("infoFields.patronymic"),
    FIELD_MODEL("infoFields.model"),
    FIELD_LICENSE_PLATE("infoFields.licensePlate"),
    FIELD_OFFENCE_DATE("infoFields.offenceDate"),
    FIELD_OFFENCE_DATE_TIME("infoFields.offenceDateTime"),
    FIELD_TIME("infoFields.time"),
    FIELD_LOCATION("infoFields.location"),
    FIELD_OFFENCE_CLAUSE("infoFields.offenceClause"),
    FIELD_OFFENCE_STATEMENT("infoFields.offenceStatement"),
    FIELD_PUNISHMENT_TYPE("infoFields.punishmentType"),
    FIELD_FINE_AMOUNT("infoFields.fineAmount"),
    UNKNOWN("unknown");
    private final String value;

    PenaltyEnrichFieldType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches ignoring case and returns the first constant found. A null or unmatched value gives
     * UNKNOWN, and "unknown" itself also maps to UNKNOWN, so callers cannot tell those cases
     * apart.
     */
    public static PenaltyEnrichFieldType fromValue(String value) {
        for (PenaltyEnrichFieldType type : values()) {
            if (type.getValue().equalsIgnoreCase(value)) {
                return type;
            }
        }

        return UNKNOWN;
    }
}
