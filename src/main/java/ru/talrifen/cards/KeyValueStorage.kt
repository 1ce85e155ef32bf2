/*
 * Contract for storing a string under a key; a null value is accepted.
 */
package ru.talrifen.cards

interface KeyValueStorage {

    fun put(key: String, value: String?)
}
