/*
 * Maps insurance type labels to constants. fromValue compares each label case-insensitively and
 * falls back to UNKNOWN for null or unmatched text.
 */
package ru.talrifen.mcp.insurance;

/**
 * Типы страховок
 */
public enum InsuranceType {
	CASCO("КАСКО"),
	OSAGO("ОСАГО"),
	OSAGO_PLUS_CASCO("ОСАГО+КАСКО"),
	UNKNOWN("Unknown")
	;

	private final String value;

	InsuranceType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static InsuranceType fromValue(String value) {
		for (InsuranceType type : InsuranceType.values()) {
			if (type.getValue().equalsIgnoreCase(value)) {
				return type;
			}
		}

		return InsuranceType.UNKNOWN;
	}

}
