package ru.talrifen.cards

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceIdUtils {

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
