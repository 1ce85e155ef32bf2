/*
 * Answers scan-setting questions from the device: camera presence comes from the package manager's
 * any-camera feature, and NFC availability and state come from CardScanner.
 */
package ru.talrifen.cards

import android.content.Context

class CameraChecker (private val context: Context) : ScanSettingsProvider {
    override fun isNfcAvailable(): Boolean = CardScanner.isNfcAvailable(context)
    override fun isCameraAvailable(): Boolean = context.packageManager.hasSystemFeature("android.hardware.camera.any")
    override fun isNfcEnabled(): Boolean = CardScanner.isNfcEnabled(context)
}
