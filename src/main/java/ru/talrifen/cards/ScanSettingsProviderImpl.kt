package ru.talrifen.cards

import android.content.Context
import android.content.pm.PackageManager

class ScanSettingsProviderImpl(private val context: Context) : ScanSettingsProvider {

    override fun isCameraAvailable(): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    override fun isNfcAvailable(): Boolean = CardScanner.isNfcAvailable(context)

    override fun isNfcEnabled(): Boolean = CardScanner.isNfcEnabled(context)
}
