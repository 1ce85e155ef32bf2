/*
 * Holder exposing an optional contacts list of DocumentIdHolder items.
 */
package ru.talrifen.cards

class ContactsHolder {
    val contacts: List<DocumentIdHolder>? = null
}
