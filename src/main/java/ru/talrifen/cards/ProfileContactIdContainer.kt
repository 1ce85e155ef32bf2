/*
 * Mutable holder for a profile contact id, null until something sets it.
 */
package ru.talrifen.cards

class ProfileContactIdContainer {
    var contactId: String? = null
}
