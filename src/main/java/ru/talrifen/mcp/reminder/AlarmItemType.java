/*
 * Alarm kinds, each tied to a fixed lowercase string that fromValue maps back to the constant,
 * plus one mutable optional string.
 */
package ru.talrifen.mcp.reminder;

public enum AlarmItemType {
    ALARM_INSURANCE("alarm_insurance"),
    ALARM_ADVER_INSURANCE("alarm_adver_insurance"),
    ALARM_PENALTY("alarm_penalty"),
    ALARM_DEFAULT("alarm_default");

    private final String value;
    /**
     * Enum constants are single shared instances, so setOpt changes opt for every user of that
     * constant.
     */
    private String opt = null;

    AlarmItemType(String value) {
        this.value = value;
    }

    public AlarmItemType setOpt(String opt) {
        this.opt = opt;
        return this;
    }

    public String getOpt() {
        return opt;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matching ignores case, and a null or unknown value throws.
     */
    public static AlarmItemType fromValue(final String value) {
        for (final AlarmItemType type : values()) {
            if (type.getValue().equalsIgnoreCase(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException(("Cannot parse CardType from value = " + value));
    }
}
