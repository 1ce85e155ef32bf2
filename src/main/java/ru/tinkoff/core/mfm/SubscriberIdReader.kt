package ru.tinkoff.core.mfm

import android.content.Context
import android.telephony.TelephonyManager

@Suppress("DiscouragedPrivateApi")
internal class SubscriberIdReader(
    private val telephony: TelephonyManager,
    private val context: Context
) : Function0<String?> {

    /**
     * When subscriberId is null, falls back to a system property read by reflection. Missing class
     * or method errors propagate to the caller.
     */
    override fun invoke(): String? = telephony.subscriberId
        ?: context.classLoader
            .loadClass("android.os.SystemProperties")
            ?.let { it.getMethod("get", String::class.java).invoke(it, "gsm.sim.imsi") as String }

}
