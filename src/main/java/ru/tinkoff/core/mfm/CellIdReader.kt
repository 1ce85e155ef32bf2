package ru.tinkoff.core.mfm

import android.telephony.TelephonyManager
import android.telephony.gsm.GsmCellLocation

@Suppress("DEPRECATION")
internal class CellIdReader(private val telephony: TelephonyManager) : Function0<String?> {

    /**
     * Returns null when there is no location or it is not GSM; otherwise returns the cid as a
     * decimal string.
     */
    override fun invoke(): String? = run {
        val location = telephony.cellLocation
        (location as? GsmCellLocation)
    }?.cid?.toString()

}
