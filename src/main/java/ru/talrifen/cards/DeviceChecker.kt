/*
 * Declares three synchronous device checks: NFC support, NFC enabled and camera presence.
 */
package ru.talrifen.cards

interface DeviceChecker {

    fun isNfcSupported(): Boolean

    fun hasCamera(): Boolean

    fun isNfcEnabled(): Boolean
}
