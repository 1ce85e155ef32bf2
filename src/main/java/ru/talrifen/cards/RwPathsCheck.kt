/*
 * Runs the `mount` command and reports which directories in checkedPaths are mounted with the rw
 * option. checkedPaths pairs each directory with a code and a message. listWritableMounts compares
 * each parsed mount point against that table and collects the getErrorCode() value of each match.
 * If the command fails or prints nothing, the result is an empty list.
 */
package ru.talrifen.cards

import java.io.IOException
import java.util.HashSet
import java.util.NoSuchElementException
import java.util.Scanner

import ru.tinkoff.core.security.root.RootCheck

object RwPathsCheck : RootCheck(RootCheck.Type.RW_PATHS, "09", "Пользователь имеет разрешение на запись в чувствительные для системы директории") {

    @JvmField
    val checkedPaths: Array<ValueCode> = arrayOf(
        ValueCode("02", "/system", "У пользователя есть разрешение на запись в директории */system*"),
        ValueCode("03", "/system/bin", "У пользователя есть разрешение на запись в директории */system/bin*"),
        ValueCode("04", "/system/sbin", "У пользователя есть разрешение на запись в директории */system/sbin*"),
        ValueCode("05", "/system/xbin", "У пользователя есть разрешение на запись в директории */system/xbin*"),
        ValueCode("06", "/vendor/bin", "У пользователя есть разрешение на запись в директории */vendor/bin*"),
        ValueCode("07", "/sbin", "У пользователя есть разрешение на запись в директории */sbin*"),
        ValueCode("08", "/etc", "У пользователя есть разрешение на запись в директории */etc*")
    )

    fun listWritableMounts(): List<String> {
        // A set, so a path that several mount lines mark rw is reported only once.
        val pathSet = HashSet<String>()
        val output = try {
            val process = Runtime.getRuntime().exec("mount")
            // With the "\\A" delimiter, next() reads the whole stream as one token. An empty
            // stream throws NoSuchElementException, which is caught below. Trailing empty lines
            // are dropped after the split.
            process.inputStream.takeIf { it != null }?.let { Scanner(it).useDelimiter("\\A").next() }?.split("\n".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        } catch (e: IOException) {
            null
        } catch (e: NoSuchElementException) {
            null
        }
        output?.forEach { line ->
            // Each line: device, mount point, filesystem type, comma-separated options
            val mountInfo = line.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Lines with fewer than four fields are skipped. For "dev /system ext4 ro,seclabel",
            // the path is "/system" and the flags are "ro,seclabel", so nothing is added.
            if (mountInfo.size >= 4) {
                val mountPath = mountInfo[1]
                val mountFlags = mountInfo[3]
                checkedPaths.forEach { path ->
                    if (mountPath.equals(path.value, ignoreCase = true)) {
                        val flags = mountFlags.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (flag in flags) {
                            if (flag.equals("rw", ignoreCase = true)) {
                                pathSet.add(path.getErrorCode())
                                // One rw flag is enough, so the flag scan stops there.
                                break
                            }
                        }
                    }
                }
            }
        }
        return pathSet.toList()
    }
    
}
