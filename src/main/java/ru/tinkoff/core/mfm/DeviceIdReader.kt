package ru.tinkoff.core.mfm

import android.telephony.TelephonyManager

internal class DeviceIdReader(private val telephony: TelephonyManager) : Function0<String?> {

    /**
     * Can throw SecurityException without phone-state permission, so call it through
     * SafeTelephonyReader.
     */
    override fun invoke(): String? = telephony.deviceId

}
