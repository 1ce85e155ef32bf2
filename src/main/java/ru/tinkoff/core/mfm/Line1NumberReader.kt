package ru.tinkoff.core.mfm

import android.telephony.TelephonyManager

internal class Line1NumberReader(private val telephony: TelephonyManager) : Function0<String?> {

    /**
     * Can be null or throw SecurityException, so call it through SafeTelephonyReader.
     */
    override fun invoke(): String? = telephony.line1Number

}
