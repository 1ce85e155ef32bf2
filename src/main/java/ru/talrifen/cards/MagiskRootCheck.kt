/*
 * A root check that probes a fixed list of directories for a file named magisk and reports the
 * error code of each directory where that file exists. Each ValueCode pairs a code with a
 * directory and a message, while the object itself is registered under the Magisk binary type. A
 * scan is stateless and can be repeated.
 */
package ru.talrifen.cards

import java.io.File

import ru.tinkoff.core.security.root.RootCheck

object MagiskRootCheck : RootCheck(
    RootCheck.Type.BINARY_MAGISK,
    "07",
    "Выявлено присутствие бинарного файла *Magisk*"
) {
    /**
     * Each entry's value is the directory searched, and the order here is also the order of the
     * returned codes.
     */
    val checks: Array<RootCheck.ValueCode> = arrayOf(
        ValueCode("02", "/data/local/", "Бинарный файл *Magisk* обнаружен в директории */data/local/*"),
        ValueCode("03", "/data/local/bin/", "Бинарный файл *Magisk* обнаружен в директории */data/local/bin/*"),
        ValueCode("04", "/data/local/xbin/", "Бинарный файл *Magisk* обнаружен в директории */data/local/xbin/*"),
        ValueCode("05", "/sbin/", "Бинарный файл *Magisk* обнаружен в директории */sbin/*"),
        ValueCode("06", "/su/bin/", "Бинарный файл *Magisk* обнаружен в директории */su/bin/*"),
        ValueCode("07", "/system/bin/", "Бинарный файл *Magisk* обнаружен в директории */system/bin/*"),
        ValueCode("08", "/system/bin/.ext/", "Бинарный файл *Magisk* обнаружен в директории */system/bin/.ext/*"),
        ValueCode("09", "/system/bin/failsafe/", "Бинарный файл *Magisk* обнаружен в директории */system/bin/failsafe/*"),
        ValueCode("10", "/system/sd/xbin/", "Бинарный файл *Magisk* обнаружен в директории */system/sd/xbin/*"),
        ValueCode("11", "/system/usr/we-need-root/", "Бинарный файл *Magisk* обнаружен в директории */system/usr/we-need-root/*"),
        ValueCode("12", "/system/xbin/", "Бинарный файл *Magisk* обнаружен в директории */system/xbin/*"),
        ValueCode("13", "/cache/", "Бинарный файл *Magisk* обнаружен в директории */cache/*"),
        ValueCode("14", "/data/", "Бинарный файл *Magisk* обнаружен в директории */data/*"),
        ValueCode("15", "/dev/", "Бинарный файл *Magisk* обнаружен в директории */dev/*")
    )

    // Describes every known directory that contains a "magisk" file
    fun findMagiskPaths(): List<String> {
        val magiskChecks = mutableListOf<RootCheck.ValueCode>()
        for (check in checks) {
            val result = try {
                // A null value falls back to a relative magisk path, which is resolved against the
                // process working directory.
                val dir = check.value?.let { File(it, "magisk") } ?: File("magisk")
                dir.exists()
            } catch (e: Exception) {
                false
            }
            if (result) {
                magiskChecks.add(check)
            }
        }

        // Returns what getErrorCode yields for each match rather than the directories themselves,
        // and with no match the list is empty.
        return magiskChecks.map { it.getErrorCode() }
    }
}
