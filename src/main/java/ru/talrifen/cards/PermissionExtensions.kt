/*
 * Activity and TextView helpers: dialogs for a permission rationale or a permanent denial, opening
 * a content URI, turning a drawable resource into a bitmap, and detecting an ellipsized last line.
 */
package ru.talrifen.cards

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

/**
 * Only the OK button runs onProceed; cancel just dismisses the dialog.
 */
fun Activity.showPermissionRationale(permission: PermissionMessageProvider, onProceed: Runnable) {
    AlertDialog.Builder(this)
        .setMessage(permission.getRationalePermissionMessage(this))
        .setPositiveButton(android.R.string.ok) { _, _ -> onProceed.run() }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}

fun Activity.showPermissionDenied(permission: PermissionMessageProvider) {
    AlertDialog.Builder(this)
        .setMessage(permission.getPermanentPermissionMessage(this))
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

fun Activity.openFile(uri: Uri) {
    // The MIME type comes from the content resolver and may be null. The read flag lets the
    // receiving app open the URI.
    val intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(uri, contentResolver.getType(uri))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(intent)
}

/**
 * Because of the !!, a missing drawable throws a NullPointerException instead of yielding null.
 */
fun Activity.getBitmapFromDrawable(@DrawableRes id: Int): Bitmap = ContextCompat.getDrawable(this, id)!!.toBitmap()

/**
 * True when the text does not fit: the layout cut its last line.
 */
fun TextView.isFaded(): Boolean {
    // Before layout has run there is nothing to measure, so the text counts as not faded.
    val textLayout = layout ?: return false
    return textLayout.lineCount > 0 && textLayout.getEllipsisCount(textLayout.lineCount - 1) > 0
}
