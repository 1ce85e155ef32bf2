/*
 * Base for saving camera preview frames. A subclass says whether saving is enabled and builds a
 * SaveTask for each ImageData. The task's run calls save, marks the saver completed, then hands
 * the resulting Uri, which may be null, to the listener. SaveTask also turns an NV21 frame into a
 * rotated Bitmap by compressing it to JPEG and decoding it again.
 */
package ru.talrifen.cards

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class CameraImageSaver(
        private val saveImageListener: SaveImageListener) {

    /**
     * Volatile, so the write made on the task's thread is visible to other threads without
     * locking.
     */
    @Volatile
    var completed: Boolean = false
    var pendingImage: ImageData? = null
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    abstract fun createSaveTask(imageData: ImageData): SaveTask
    abstract val enabled: Boolean

    interface SaveImageListener{
        fun onImageSaved(fileUri: Uri?)
    }


    abstract inner class SaveTask(protected val imageData: ImageData): Runnable {
        abstract fun save(): Uri?


        override fun run() {
            val fileUri = save()
            // Set before the listener is called, so the listener already sees completed as true;
            // it is set even when save returned null.
            completed = true
            saveImageListener.onImageSaved(fileUri)
        }

        protected fun ImageData.toBitmap(): Bitmap {
            val imageData = this
            val yuvImage = YuvImage(imageData.data,
                    ImageFormat.NV21,
                    imageData.size.width, imageData.size.height, null)
            val outputStream = ByteArrayOutputStream()
            // Quality 100 keeps this lossy intermediate JPEG as close to the frame as possible
            // before it is decoded back into a Bitmap.
            yuvImage.compressToJpeg(
                    Rect(0, 0, imageData.size.width, imageData.size.height),
                    100,
                    outputStream)
            val jpegData = outputStream.toByteArray()
            var bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.size)
            val matrix = Matrix()
            matrix.postRotate(imageData.rotation)
            val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.width,
                    bitmap.height,
                    matrix, true)
            // createBitmap can return the source itself when nothing changes, for example at
            // rotation 0. The original is recycled only when a new bitmap was made.
            if (bitmap != rotatedBitmap) {
                bitmap.recycle()
                bitmap = rotatedBitmap
            }
            outputStream.closeQuietly()
            return bitmap
        }
    }


    class ImageData(
            val data: ByteArray,
            val size: Camera.Size,
            val rotation: Float)
}
