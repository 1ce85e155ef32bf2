/*
 * Confirmation methods with their wire ids. Gson uses SerializedName where present and the
 * constant name otherwise, and fromId matches the id field.
 */
package ru.tinkoff.mcp.data.repository.api.portal.confirmation;

import com.google.gson.annotations.SerializedName;

public enum ConfirmationType {
    SMS("SMS"),
    @SerializedName("SMSBYID")
    SMS_BY_ID("SMSBYID"),
    @SerializedName("SMSBYREGISTRATIONID")
    SMS_BY_REGISTRATION_ID("SMSBYREGISTRATIONID"),
    @SerializedName("3DSecure")
    THREE_D_SECURE_V1("3DSecure"),
    @SerializedName("3DSecure2")
    THREE_D_SECURE_V2("3DSecure2"),
    LOOP("LOOP"),
    EMAIL("EMAIL"),
    UNKNOWN("");

    public final String id;

    ConfirmationType(String id) {
        this.id = id;
    }

    /**
     * Returns the first constant whose id equals the argument ignoring case. Null matches nothing
     * and yields UNKNOWN, while an empty string matches UNKNOWN's own empty id.
     */
    public static ConfirmationType fromId(String id) {
        for (ConfirmationType confirmationType : values()) {
            if (confirmationType.getId().equalsIgnoreCase(id)) {
                return confirmationType;
            }
        }
        return UNKNOWN;
    }

    public String getId() {
        return id;
    }
}
