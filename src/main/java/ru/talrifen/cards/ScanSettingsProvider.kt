/*
 * Reports whether camera and NFC are available and whether NFC is enabled.
 */
package ru.talrifen.cards

interface ScanSettingsProvider {

    fun isCameraAvailable(): Boolean

    fun isNfcAvailable(): Boolean

    fun isNfcEnabled(): Boolean
}
