/*
 * Gives subclasses a violation_photo folder under the given root, created with any missing parents
 * on first access.
 */
package ru.tinkoff.violationphoto

import java.io.File

abstract class FileBasedRepository(rootFilesDir: File) {

    val violationPhotoDir: File by lazy {
        File(rootFilesDir, VIOLATION_PHOTO_FOLDER).apply { mkdirs() }
    }

    private companion object {
        private const val VIOLATION_PHOTO_FOLDER = "violation_photo"
    }
}
