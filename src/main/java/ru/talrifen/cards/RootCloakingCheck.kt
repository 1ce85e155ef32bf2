/*
 * A RootCheck of the root-cloaking-apps type that reports which packages from a fixed list, and
 * which caller-supplied package names, are installed. getInstalledRootApps returns one error code
 * per installed package: codes from the built-in ValueCode entries first, then codes built through
 * the appNameCheck template from the caller's names. An empty list means none of them was found.
 */
package ru.talrifen.cards

import android.content.Context

import ru.tinkoff.core.security.root.RootCheck

object RootCloakingCheck : RootCheck(
    RootCheck.Type.ROOT_CLOAKING_APPS, "02", "Выявлено присутствие приложений скрывающих наличие у пользователя *root*-прав"
) {

    // Template for extra package names supplied by the caller
    private val appNameCheck = ErrorCode(
        "01", "Обнаружено приложение с именем пакета *YY*", ":*YY*"
    )

    /**
     * Each entry pairs a code, the package name checked for installation and a message; the array
     * order sets the order of the returned codes.
     */
    private val cloakingApps = arrayOf(
        ValueCode(
            "02",
            "com.devadvance.rootcloak",
            "Обнаружено приложение *com.devadvance.rootcloak* ([GitHub](https://github.com/devadvance/rootcloak))"
        ), ValueCode(
            "03", "com.devadvance.rootcloakplus", "Обнаружено приложение *com.devadvance.rootcloakplus*"
        ), ValueCode(
            "04",
            "de.robv.android.xposed.installer",
            "Обнаружено приложение *de.robv.android.xposed.installer* ([GitHub](https://github.com/rovo89/XposedBridge))"
        ), ValueCode(
            "05",
            "com.saurik.substrate",
            "Обнаружено приложение *com.saurik.substrate* ([4pda](https://4pda.ru/forum/index.php?showtopic=462587))"
        ), ValueCode(
            "06",
            "com.zachspong.temprootremovejb",
            "Обнаружено приложение *com.zachspong.temprootremovejb* ([4pda](https://4pda.ru/forum/index.php?showtopic=279659))"
        ), ValueCode("07", "com.amphoras.hidemyroot", "Обнаружено приложение *com.amphoras.hidemyroot*"), ValueCode(
            "08", "com.amphoras.hidemyrootadfree", "Обнаружено приложение *com.amphoras.hidemyrootadfree*"
        ), ValueCode(
            "09",
            "com.formyhm.hiderootPremium",
            "Обнаружено приложение *com.formyhm.hiderootPremium* ([Google Play](https://play.google.com/store/apps/details?id=com.formyhm.hiderootPremium))"
        ), ValueCode(
            "10",
            "com.formyhm.hideroot",
            "Обнаружено приложение *com.formyhm.hideroot* ([Google Play](https://play.google.com/store/apps/details?id=com.formyhm.hideroot))"
        )
    )

    /**
     * A null widgetAppNames skips the caller-supplied pass; a null context is handed to
     * isPackageInstalled unchanged.
     */
    fun getInstalledRootApps(context: Context?, widgetAppNames: Array<String>?): List<String> {
        val cloakingAppsList = ArrayList<String>()
        cloakingAppsList.addAll(
            cloakingApps.filter { context.isPackageInstalled(it.value) }.map {
                it.getErrorCode()
            }
        )
        if (widgetAppNames != null) {
            cloakingAppsList.addAll(
                widgetAppNames.filter { context.isPackageInstalled(it) }.map {
                    // Each installed name from widgetAppNames gives one code built from that name,
                    // so duplicate names give duplicate codes.
                    appNameCheck.getErrorCode(it)
                }
            )
        }
        return cloakingAppsList
    }
}
