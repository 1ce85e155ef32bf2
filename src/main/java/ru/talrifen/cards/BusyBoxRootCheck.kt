/*
 * Declares a RootCheck singleton of type BINARY_BUSY_BOX that looks for a file named busybox in a
 * fixed list of directories. findBusyBoxPaths probes every entry of busyBoxPaths on disk and
 * returns the error codes of the entries where the file exists. An empty result means no match.
 * The object holds only the immutable table, so each call probes the disk again.
 */
package ru.talrifen.cards

import java.io.File

import ru.tinkoff.core.security.root.RootCheck

object BusyBoxRootCheck : RootCheck(
        RootCheck.Type.BINARY_BUSY_BOX,
        "06",
        "Выявлено присутствие бинарного файла *BusyBox*") {

    /**
     * Each entry pairs a code string, a directory and a message. findBusyBoxPaths joins the
     * directory with busybox, so each value must name a directory, and the order here is the order
     * of the returned codes.
     */
    private val busyBoxPaths = arrayOf(
        ValueCode("02", "/data/local/", "Бинарный файл *BusyBox* обнаружен в директории */data/local/*"),
        ValueCode("03", "/data/local/bin/", "Бинарный файл *BusyBox* обнаружен в директории */data/local/bin/*"),
        ValueCode("04", "/data/local/xbin/", "Бинарный файл *BusyBox* обнаружен в директории */data/local/xbin/*"),
        ValueCode("05", "/sbin/", "Бинарный файл *BusyBox* обнаружен в директории */sbin/*"),
        ValueCode("06", "/su/bin/", "Бинарный файл *BusyBox* обнаружен в директории */su/bin/*"),
        ValueCode("07", "/system/bin/", "Бинарный файл *BusyBox* обнаружен в директории */system/bin/*"),
        ValueCode("08", "/system/bin/.ext/", "Бинарный файл *BusyBox* обнаружен в директории */system/bin/.ext/*"),
        ValueCode("09", "/system/bin/failsafe/", "Бинарный файл *BusyBox* обнаружен в директории */system/bin/failsafe/*"),
        ValueCode("10", "/system/sd/xbin/", "Бинарный файл *BusyBox* обнаружен в директории */system/sd/xbin/*"),
        ValueCode("11", "/system/usr/we-need-root/", "Бинарный файл *BusyBox* обнаружен в директории */system/usr/we-need-root/*"),
        ValueCode("12", "/system/xbin/", "Бинарный файл *BusyBox* обнаружен в директории */system/xbin/*"),
        ValueCode("13", "/cache/", "Бинарный файл *BusyBox* обнаружен в директории */cache/*"),
        ValueCode("14", "/data/", "Бинарный файл *BusyBox* обнаружен в директории */data/*"),
        ValueCode("15", "/dev/", "Бинарный файл *BusyBox* обнаружен в директории */dev/*")
    )

    fun findBusyBoxPaths(): List<String> {
        return busyBoxPaths.filter {
            try {
                // A null value probes busybox relative to the process working directory instead of
                // a listed directory.
                if (it.value != null) {
                    File(it.value, "busybox").exists()
                } else {
                    File("busybox").exists()
                }
            } catch (e: Exception) {
                false
            }
        }.map { it.getErrorCode() }
    }
}
