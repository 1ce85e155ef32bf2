/*
 * Exposes a contact's name and phone number through two string getters.
 */
package ru.talrifen.cards;

public interface ContactInfo2 {
    String getContactName();

    String getContactPhoneNumber();
}
