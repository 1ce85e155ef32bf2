/*
 * Root check of the BINARY_SU type that looks for a file named su in each directory of a fixed
 * list and reports which ones hold it. The object hands its type, code and message to RootCheck,
 * and each list entry pairs a code, a directory path and a message. findSuBinaries walks the list
 * in order and returns the error codes of the entries whose directory holds su.
 */
package ru.talrifen.cards

import java.io.File

import ru.tinkoff.core.security.root.RootCheck

object SuBinaryRootCheck : RootCheck(
        RootCheck.Type.BINARY_SU,
        "05",
        "Выявлено присутствие бинарного файла *su*") {

    /**
     * Each entry's value is a directory path ending in a slash; findSuBinaries adds the file name
     * su to it.
     */
    private val suPaths = arrayOf(
        ValueCode("02", "/data/local/", "Бинарный файл *su* обнаружен в директории */data/local/*"),
        ValueCode("03", "/data/local/bin/", "Бинарный файл *su* обнаружен в директории */data/local/bin/*"),
        ValueCode("04", "/data/local/xbin/", "Бинарный файл *su* обнаружен в директории */data/local/xbin/*"),
        ValueCode("05", "/sbin/", "Бинарный файл *su* обнаружен в директории */sbin/*"),
        ValueCode("06", "/su/bin/", "Бинарный файл *su* обнаружен в директории */su/bin/*"),
        ValueCode("07", "/system/bin/", "Бинарный файл *su* обнаружен в директории */system/bin/*"),
        ValueCode("08", "/system/bin/.ext/", "Бинарный файл *su* обнаружен в директории */system/bin/.ext/*"),
        ValueCode("09", "/system/bin/failsafe/", "Бинарный файл *su* обнаружен в директории */system/bin/failsafe/*"),
        ValueCode("10", "/system/sd/xbin/", "Бинарный файл *su* обнаружен в директории */system/sd/xbin/*"),
        ValueCode("11", "/system/usr/we-need-root/", "Бинарный файл *su* обнаружен в директории */system/usr/we-need-root/*"),
        ValueCode("12", "/system/xbin/", "Бинарный файл *su* обнаружен в директории */system/xbin/*"),
        ValueCode("13", "/cache/", "Бинарный файл *su* обнаружен в директории */cache/*"),
        ValueCode("14", "/data/", "Бинарный файл *su* обнаружен в директории */data/*"),
        ValueCode("15", "/dev/", "Бинарный файл *su* обнаружен в директории */dev/*")
    )

    /**
     * Gives an empty list when no directory holds su; with hits in /sbin/ and /system/xbin/ it
     * returns those two entries' error codes, in list order.
     */
    fun findSuBinaries(): List<String> {
        return suPaths.filter {
            try {
                File(it.value, "su").exists()
            } catch (e: Exception) {
                false
            }
        }.map { it.getErrorCode() }
    }
}
