/*
 * Exposes the InstantAppStorage that holds vehicle licences.
 */
package ru.talrifen.cards

interface InstantAppState {

    val licenseStore: InstantAppStorage
}
