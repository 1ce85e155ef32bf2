/*
 * Holds a user's contact email and phone, either of which may be null.
 */
package ru.talrifen.cards

data class PersonalInfo(val email: String?, val phone: String?)
