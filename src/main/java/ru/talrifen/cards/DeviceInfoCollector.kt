/*
 * Builds a flat key-value map that describes the app, the device, the OS and the network. Values
 * come from Context, Build, TimeZone, ActivityManager, Firebase and NetworkInfoHolder. Lookups
 * that may fail fall back to a default value or null rather than throwing.
 */
package ru.talrifen.cards

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.google.firebase.iid.FirebaseInstanceId
import java.util.TimeZone

object DeviceInfoCollector {
    fun collectDeviceInfo(context: Context, deviceId: String, providerUid: String, fcmToken: String): Map<String, Any?> {
        // check throws IllegalStateException when any id or token is empty, before anything is
        // collected.
        check(deviceId.isNotEmpty())
        check(providerUid.isNotEmpty())
        check(fcmToken.isNotEmpty())
        return mutableMapOf<String, Any?>().apply {
            put("appPackage", context.applicationInfo?.packageName ?: "")
            // This reads the appPackage entry put just above, so these two puts must stay in this
            // order; any failure or missing package info gives "0".
            put("appVersion", context.runCatching {
                (this@apply["appPackage"] as? String)?.let {
                    val packageInfo = packageManager?.getPackageInfo(it, 0)
                    return@let packageInfo?.run { "$versionName ($versionCode)" }
                }
            }.getOrNull() ?: "0")
            put("locale", if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales[0].toString()
            } else {
                @Suppress("DEPRECATION")
                context.resources.configuration.locale.toString()
            })
            // rawOffset is in milliseconds and ignores daylight saving, so a zone at UTC+3 gives
            // 10800000 / 1000 = 10800.
            put("timeZoneUTCOffsetSecond", TimeZone.getDefault().rawOffset / 1000)
            // Reads Build.SERIAL by reflection; if the field is absent, unreadable or not a
            // String, deviceId is used instead.
            put("deviceSerialNumber", runCatching {
                Build::class.java
                    .declaredFields
                    .firstOrNull { it.name == "SERIAL" }
                    ?.get(Build::class.java) as? String
            }.getOrNull() ?: deviceId)
            put("deviceModel", "${Build.MANUFACTURER} ${Build.MODEL}".replace("\"", ""))
            put("deviceName", Build.USER.replace("\"", ""))
            put("version", "2.0.6")
            // Available memory, not total memory, in MiB: 2147483648 bytes gives 2048. The value
            // is null when the service or the call is unavailable.
            put("memorySize", (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.let {
                val memoryInfo = ActivityManager.MemoryInfo()
                it.runCatching {
                    getMemoryInfo(memoryInfo)
                    memoryInfo.availMem / (1024 * 1024)
                }.getOrNull()
            })

            put("providerUid", providerUid)
            put("pnsPushAddress", fcmToken)
            put("deviceUid", deviceId)
            put("installationUid", FirebaseInstanceId.getInstance().id)
            put("platform", 1)
            put("osName", "Android ${Build.BOARD}")
            // Missing or non-numeric parts become -1, so release "10" gives 10, -1, -1.
            val osVersions = Build.VERSION.RELEASE.split(".")
            val osMajor = osVersions.getOrNull(0)?.toIntOrNull()
            val osMinor = osVersions.getOrNull(1)?.toIntOrNull()
            val osPatch = osVersions.getOrNull(2)?.toIntOrNull()
            put("osVersionMajor", osMajor ?: -1)
            put("osVersionMinor", osMinor ?: -1)
            put("osVersionPatch", osPatch ?: -1)
            NetworkInfoHolder.from(context).let {
                put("ipAddress", it.ipAddress)
                put("macAddress", it.macAddress)
                put("routerIpAddress", it.routerIpAddress)
                put("routerMacAddress", it.routerMacAddress)
            }

            put("apiLevel", Build.VERSION.SDK_INT)

            put("canShowPushNotification", true)
        }
    }
}
