package ru.talrifen.cards

import android.graphics.Bitmap
import android.net.Uri
import java.io.ByteArrayOutputStream

/**
 * Decodes an image picked from the gallery and hands it to the fragment's scanner.
 */
internal class DecodeRunnable(private val fragment: DocScanFragment, private val uri: Uri) : Runnable {

    override fun run() {
        // A failed decode ends the run silently. The bitmap is compressed as JPEG at quality 100
        // and recycled before the scan starts.
        val bitmap = fragment.decodeBitmap(uri) ?: return
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        bitmap.recycle()
        fragment.scanController.processImage(stream.toByteArray())
    }
}
