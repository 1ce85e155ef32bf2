package ru.talrifen.tcsbase.model;

import java.io.Serializable;

/**
 * E-mail address of the personal info.
 */
public class Email implements Serializable {

    private String emailAddress;

    /**
     * Null until the address is filled; the class has no setter.
     */
    public String getEmailAddress() {
        return emailAddress;
    }
}
