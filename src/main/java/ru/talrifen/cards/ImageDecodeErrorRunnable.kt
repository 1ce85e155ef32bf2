/*
 * Runnable that reports an unreadable gallery image with a short toast and then a log entry
 * carrying its URI; requireContext throws if the fragment is no longer attached, and the log entry
 * is then skipped.
 */
package ru.talrifen.cards

import android.net.Uri
import android.widget.Toast

internal class ImageDecodeErrorRunnable(private val fragment: DocScanFragment, private val uri: Uri) : Runnable {

    override fun run() {
        Toast.makeText(
            fragment.requireContext(),
            fragment.getString(R.string.cors_ds_gallery_decode_failed),
            Toast.LENGTH_SHORT
        ).show()
        Logger.log(2, "core.doc-scan", "Error reading image file: $uri")
    }
}
