/*
 * Saves each captured image through MediaStore instead of a direct file path. A task first inserts
 * a pending image row under a timestamped DCIM relative path, then writes JPEG bytes through the
 * content resolver, then clears IS_PENDING so the image becomes visible to other apps. If an
 * exception is thrown after the row exists, the row is deleted and null is returned. enabled
 * starts false and is mutable, so the caller decides when this saver is active.
 */
package ru.tinkoff.core.components.docscan.controller

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.random.Random

import ru.talrifen.cards.IoUtils
import ru.talrifen.cards.CameraImageSaver
import ru.talrifen.cards.CameraImageSaver.ImageData
import ru.talrifen.cards.CameraImageSaver.SaveImageListener
import ru.talrifen.cards.Constants
import ru.talrifen.cards.Logger

class ScopedStorageSaveImageController(
    private val context: Context,
    saveImageListener: SaveImageListener
) : CameraImageSaver(saveImageListener) {

    override var enabled: Boolean = false

    /**
     * Lazy, so all images from one instance share the relative path fixed at first use; "DCIM" is
     * passed instead of an absolute path because RELATIVE_PATH is measured from the volume root.
     */
    private val saveDirPrefix by lazy {
        val inTime = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())
        String.format(Locale.US, Constants.SAVED_IMAGES_DIR, "DCIM", inTime)
    }

    override fun createSaveTask(imageData: ImageData): CameraImageSaver.SaveTask = MediaStoreSaveRequest(imageData)

    inner class MediaStoreSaveRequest(
        imageData: ImageData
    ) : CameraImageSaver.SaveTask(imageData) {

        override fun save(): Uri? {
            var bitmap: Bitmap? = null
            var uri: Uri? = null
            var outputStream: OutputStream? = null

            try {
                bitmap = imageData.toBitmap()

                // insert may return null, in which case nothing is written and save returns null.
                uri = createPendingUri()
                if (uri != null) {
                    outputStream = context.contentResolver.openOutputStream(uri)

                    if (outputStream != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

                        // Must follow compress, since the row stays hidden from other apps while
                        // IS_PENDING is 1.
                        clearPending(uri)

                        return uri
                    }
                }
            } catch (e: Exception) {
                Logger.log(5, null, "core.doc-scan", "Cannot save image: ${e.message}", null)
                // Removes the half-written pending row so no empty or broken entry is left in the
                // gallery.
                if (uri != null) {
                    context.contentResolver.delete(uri, null, null)
                }
                context.contentResolver
            } finally {
                IoUtils.closeQuietly(outputStream)
                bitmap?.recycle()
            }

            return null
        }

        fun createPendingUri(): Uri? {

            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "${Random.Default.nextInt()}.jpeg")
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, saveDirPrefix)
            // IS_PENDING 1 keeps the item hidden from other apps until clearPending sets it back
            // to 0.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)

            // VOLUME_EXTERNAL_PRIMARY, RELATIVE_PATH and IS_PENDING all need API 29 or later.
            val uri = context.contentResolver.insert(
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values
            )

            return uri
        }

        fun clearPending(uri: Uri) {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            context.contentResolver.update(uri, values, null, null)
        }
    }
}
