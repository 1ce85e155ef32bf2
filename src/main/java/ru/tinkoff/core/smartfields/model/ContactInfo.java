package ru.tinkoff.core.smartfields.model;

import java.io.Serializable;

/**
 * A contact picked or typed in the phone field: a name (may be null) and a phone number.
 */
public class ContactInfo implements Serializable {

    /**
     * The fields are public as well as wrapped by accessors, and both reach the same values.
     */
    public String name;

    public String phoneNumber;

    /**
     * The number as the suggestion list shows it, kept once formatted.
     */
    public String formattedNormalizedNumber;

    public ContactInfo(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Changing the number leaves formattedNormalizedNumber as it was, so set both together.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFormattedNormalizedNumber() {
        return formattedNormalizedNumber;
    }

    public void setFormattedNormalizedNumber(String formattedNormalizedNumber) {
        this.formattedNormalizedNumber = formattedNormalizedNumber;
    }
}
