/*
 * Reports whether the app is running as an instant app.
 */
package ru.talrifen.cards

interface InstantAppManager {

    val isInstantApp: Boolean
}
