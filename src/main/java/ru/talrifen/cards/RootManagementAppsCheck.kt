/*
 * Root check with prefix "01" that looks for installed root-management apps in two sets. The first
 * is a fixed table of known package names, each with its own code. The second is any extra package
 * names the caller passes in, all reported through one shared error code. findInstalledApps tests
 * both sets against the context's installed packages and returns the error codes of the matches,
 * table hits first and then extra names in the order given.
 */
package ru.talrifen.cards

import android.content.Context
import ru.tinkoff.core.security.root.RootCheck

/**
 * Проверка настоящих *root* приложений
 */
internal object RootManagementAppsCheck : RootCheck(
    type = RootCheck.Type.ROOT_MANAGEMENT_APPS,
    prefix = "01",
    description = "Выявлено присутствие приложений для управления *root*-доступом"
) {

    /**
     * Shared error code for caller-supplied package names; getErrorCode is called with the matched
     * package name.
     */
    private val yyCheck = ErrorCode(
        suffix = "01",
        description = "Обнаружено приложение с именем пакета *YY*",
        docCodeAppendix = ":*YY*"
    )

    /**
     * Codes 02 through 08 follow yyCheck's suffix 01, so every entry in this check has a distinct
     * code.
     */
    private val packageChecks = arrayOf(
        ValueCode(
            code = "02",
            value = "com.noshufou.android.su",
            description = "Обнаружено приложение *com.noshufou.android.su* " +
                "([4pda](https://4pda.ru/forum/index.php?showtopic=170206))"
        ),
        ValueCode(
            code = "03",
            value = "com.noshufou.android.su.elite",
            description = "Обнаружено приложение *com.noshufou.android.su.elite* " +
                "([Google Play](https://play.google.com/store/apps/details?id=com.noshufou.android.su.elite))"
        ),
        ValueCode(
            code = "04",
            value = "eu.chainfire.supersu",
            description = "Обнаружено приложение *eu.chainfire.supersu* " +
                "([4pda](https://4pda.ru/forum/index.php?showtopic=318487))"
        ),
        ValueCode(
            code = "05",
            value = "com.koushikdutta.superuser",
            description = "Обнаружено приложение *com.koushikdutta.superuser* " +
                "([4pda](https://4pda.ru/forum/index.php?showtopic=438224))"
        ),
        ValueCode(
            code = "06",
            value = "com.thirdparty.superuser",
            description = "Обнаружено приложение *com.thirdparty.superuser* " +
                "([GitHub](https://github.com/koush/Superuser))"
        ),
        ValueCode(
            code = "07",
            value = "com.yellowes.su",
            description = "Обнаружено приложение *com.yellowes.su*"
        ),
        ValueCode(
            code = "08",
            value = "com.topjohnwu.magisk",
            description = "Обнаружено приложение *com.topjohnwu.magisk* " +
                "([GitHub](https://github.com/topjohnwu/Magisk))"
        )
    )

    /**
     * An empty result means nothing was found. For example, if the table package with code 04 and
     * one extra name are installed, the list has two entries: the 04 code, then yyCheck's code for
     * that name.
     */
    fun findInstalledApps(context: Context?, packages: Array<String>?): List<String> {
        val result = mutableListOf<String>()

        // Table hits are added in table order.
        result += packageChecks
            .filter { context.isPackageInstalled(it.value) }
            .map { it.getErrorCode() }
        // orEmpty makes a null array add nothing; an extra name given twice yields two codes,
        // because nothing removes duplicates.
        result += packages.orEmpty()
            .filter { context.isPackageInstalled(it) }
            .map { yyCheck.getErrorCode(it) }

        return result
    }
}
