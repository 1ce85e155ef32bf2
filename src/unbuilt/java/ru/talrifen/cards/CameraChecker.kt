package ru.talrifen.cards

import android.content.Context

/**
 * Reports camera and NFC capabilities for the given context.
 */
class CameraChecker (private val context: Context) : DeviceChecker {
    override fun isNfcSupported(): Boolean = CardScanner.nfc.isSupported(context)
    /**
     * The "camera.any" feature covers a camera facing either way.
     */
    override fun hasCamera(): Boolean = context.packageManager.hasSystemFeature("android.hardware.camera.any")
    override fun isNfcEnabled(): Boolean = CardScanner.nfc.isEnabled(context)
}
