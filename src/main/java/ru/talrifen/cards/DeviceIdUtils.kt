package ru.talrifen.cards

import android.content.Context
import ru.tinkoff.core.util.DeviceUtils

/** The core library's DeviceUtils under the name the app calls it by. */
object DeviceIdUtils {

    /**
     * Delegates on every call; nothing is cached here.
     */
    fun getDeviceId(context: Context): String = DeviceUtils.getDeviceId(context)
}
