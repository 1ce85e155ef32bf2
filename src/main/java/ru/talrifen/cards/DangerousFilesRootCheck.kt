/*
 * Root check of type DANGEROUS_FILES that tests four fixed file paths for existence and reports
 * the error code of each one present. The array is filtered in order, so codes come back in that
 * order, and an empty list means none of the files was found.
 */
package ru.talrifen.cards

import java.io.File

import ru.tinkoff.core.security.root.RootCheck

object DangerousFilesRootCheck : RootCheck(RootCheck.Type.DANGEROUS_FILES, "04", "Выявлено присутствие потенциально опасных файлов") {
   val dangerousFileChecks: Array<RootCheck.ValueCode> = arrayOf(
      ValueCode("02", "/system/app/Superuser.apk", "Обнаружен файл */system/app/Superuser.apk*"),
      ValueCode("03", "/system/etc/init.d/99SuperSUDaemon", "Обнаружен файл */system/etc/init.d/99SuperSUDaemon*"),
      ValueCode("04", "/dev/com.koushikdutta.superuser.daemon", "Обнаружен файл */dev/com.koushikdutta.superuser.daemon*"),
      ValueCode("05", "/system/xbin/daemonsu", "Обнаружен файл */system/xbin/daemonsu*")
   )

   fun findExistingDangerousFiles(): List<String> {
      return dangerousFileChecks
         .filter {
            // A file that cannot be checked counts as absent
            try {
               File(it.value).exists()
            } catch (e: Exception) {
               false
            }
         }
         .map { it.getErrorCode() }
   }
}
