/*
 * Lists the kinds of UI field, each paired with a display string that fromValue maps back to the
 * constant without regard to case.
 */
package ru.talrifen.mcp.ui.uifields;

public enum UiFieldType {
    TEXT("Text"),
    INTEGER("Integer"),
    DATE("Date"),
    PHONE("Phone"),
    MONEY("Money"),
    SPINNER("Spinner");

    private final String value;

    UiFieldType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public static UiFieldType fromValue(String value) {
        for (UiFieldType uiFieldType : UiFieldType.values()) {
            // Both "spinner" and "SPINNER" give SPINNER. A value that matches nothing, null
            // included, falls through to the IllegalArgumentException below.
            if (uiFieldType.getValue().equalsIgnoreCase(value)) {
                return uiFieldType;
            }
        }
        throw new IllegalArgumentException("Cannot parse UiFieldType from value = " + value);
    }
}
