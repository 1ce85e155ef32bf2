/*
 * Looks for installed packages from a fixed list and from a caller-supplied list, and returns one
 * error code string per package found. Both lists are probed the same way through the
 * PackageManager: a package counts as installed when getPackageInfo succeeds. Hits from the fixed
 * list use each entry's own code, while hits from the caller's list go through firstCheck with the
 * package name.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.pm.PackageManager
import ru.tinkoff.core.security.root.RootCheck

object RootAppsCheck : RootCheck(
    RootCheck.Type.DANGEROUS_APPS,
    "03",
    "Выявлено присутствие потенциально опасных приложений"
) {
    /**
     * Error code applied to caller-requested packages; getErrorCode receives the name of the
     * package found.
     */
    val firstCheck = ErrorCode("01", "Обнаружено приложение с именем пакета *YY*", ":*YY*")

    /**
     * Each entry pairs a code with a package name and a message; only the package name is probed
     * here.
     */
    val dangerousPackages = arrayOf(
        ValueCode("02", "com.koushikdutta.rommanager.license", "Обнаружено приложение *com.koushikdutta.rommanager.license*"),
        ValueCode("03", "com.koushikdutta.rommanager", "Обнаружено приложение *com.koushikdutta.rommanager* ([Google Play](https://play.google.com/store/apps/details?id=com.koushikdutta.rommanager))"),
        ValueCode("04", "com.dimonvideo.luckypatcher", "Обнаружено приложение *com.dimonvideo.luckypatcher*"),
        ValueCode("05", "com.chelpus.lackypatch", "Обнаружено приложение *com.chelpus.lackypatch* ([4pda](https://4pda.ru/forum/index.php?showtopic=298302))"),
        ValueCode("06", "com.ramdroid.appquarantine", "Обнаружено приложение *com.ramdroid.appquarantine* ([Google Play](https://play.google.com/store/apps/details?id=com.ramdroid.appquarantine))"),
        ValueCode("07", "com.ramdroid.appquarantinepro", "Обнаружено приложение *com.ramdroid.appquarantinepro* ([Google Play](https://play.google.com/store/apps/details?id=com.ramdroid.appquarantinepro))"),
        ValueCode("08", "com.android.vending.billing.InAppBillingService.COIN", "Обнаружено приложение *com.android.vending.billing.InAppBillingService.COIN*"),
        ValueCode("09", "com.chelpus.luckypatcher", "Обнаружено приложение *com.chelpus.luckypatcher* ([4pda](https://4pda.ru/forum/index.php?showtopic=298302))")
    )

    /**
     * Results keep the fixed-list order, followed by the requested-list order. A null context
     * gives an empty list, and a package present in both lists is reported twice, with two
     * different codes.
     */
    fun findInstalledApps(context: Context?, alsoCheckForRequestedPackages: Array<String>?): List<String> {
        val checkResult = arrayListOf<String>()
        dangerousPackages
            .filter {
                if (context == null) {
                    false
                } else {
                    try {
                        // Flags 0 asks for no extra package details; an absent package throws
                        // NameNotFoundException, which maps to false.
                        context.packageManager.getPackageInfo(it.value, 0)
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        false
                    }
                }
            }.let {
                checkResult += it.map { it.getErrorCode() }
            }
        alsoCheckForRequestedPackages?.filter {
            if (context == null) {
                false
            } else {
                try {
                    context.packageManager.getPackageInfo(it, 0)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
            }
        }?.let {
            checkResult += it.map { firstCheck.getErrorCode(it) }
        }
        return checkResult
    }
}
