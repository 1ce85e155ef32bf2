/*
 * Writes each captured image as a JPEG file into a timestamped folder under the public DCIM
 * directory and hands back a file Uri. The base class asks createSaveTask for a task per image,
 * and the task's save turns the image data into a bitmap, compresses it at quality 100 and returns
 * the Uri, or null after logging any failure. The folder is resolved once per controller, so every
 * image saved by one instance lands in the same folder.
 */
package ru.tinkoff.core.components.docscan.controller

import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment

import java.io.File
import java.io.FileOutputStream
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

class SaveImageController(
    saveImageListener: SaveImageListener
) : CameraImageSaver(saveImageListener) {

    override val enabled = true

    /**
     * Lazy, so the timestamp is taken on first use in save rather than at construction; mkdirs is
     * harmless when the folder already exists.
     */
    private val saveDir by lazy {
        val baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        // Locale.US keeps the digits ASCII whatever the device locale, and second resolution means
        // controllers first used within the same second share a folder.
        val inTime = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())
        val path = String.format(Locale.US, Constants.SAVED_IMAGES_DIR, baseDir.absolutePath, inTime)
        File(path).also { it.mkdirs() }
    }

    override fun createSaveTask(imageData: ImageData): CameraImageSaver.SaveTask = SaveTask(imageData)

    inner class SaveTask(imageData: ImageData) : CameraImageSaver.SaveTask(imageData) {

        override fun save(): Uri? {
            // The name is a random Int, so it may carry a minus sign.
            val file = File(saveDir, "${Random.Default.nextInt()}.jpeg")
            var outputStream: FileOutputStream? = null
            var bitmap: Bitmap? = null
            try {
                bitmap = imageData.toBitmap()
                // If the file already exists this returns false, and the stream below simply
                // truncates it.
                file.createNewFile()

                outputStream = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                // The finally block still runs before the caller gets this Uri, closing the stream
                // and recycling the bitmap.
                return Uri.fromFile(file)
            } catch (e: Exception) {
                // Any exception, including one from toBitmap, ends here and falls through to the
                // null return.
                Logger.log(5, null, "core.doc-scan", "Cannot save image: ${e.message}", null)
            } finally {
                IoUtils.closeQuietly(outputStream)
                bitmap?.recycle()
            }
            return null
        }
    }
}
