/*
 * Handles the storage permission needed to print a fine receipt. checkPrintPermission prints at
 * once if the permission is granted, shows a rationale if the platform asks for one, or else
 * requests the permission with code 0. handlePrintPermissionResult must be called from the
 * activity's permission-result callback with that same code. A grant prints the receipt, and a
 * denial reports it to the activity.
 */
package ru.talrifen.cards

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils
import ru.tinkoff.mcp.fine.details.FineDetailsActivity

/**
 * Shared by both functions below, so the check, the rationale test and the request always cover
 * the same permission.
 */
val WRITE_STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun FineDetailsActivity.checkPrintPermission() {
    if (PermissionUtils.hasSelfPermissions(this, *WRITE_STORAGE_PERMISSIONS)) {
        this.printReceipt()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *WRITE_STORAGE_PERMISSIONS)) {
        this.showSaveReceiptRationale(WeakFineDetailsTarget(this))
    } else {
        // request code 0 identifies the print permission request
        ActivityCompat.requestPermissions(
            this,
            WRITE_STORAGE_PERMISSIONS,
            0
        )
    }
}

fun FineDetailsActivity.handlePrintPermissionResult(requestCode: Int, grantResults: IntArray) {
    // Only code 0, as sent by checkPrintPermission, is handled. Any other request code falls
    // through and nothing happens.
    when (requestCode) {
        0 -> if (PermissionUtils.verifyPermissions(
                *grantResults
            )
        ) {
            this.printReceipt()
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *WRITE_STORAGE_PERMISSIONS)) {
            this.onSaveReceiptPermissionDenied()
        } else {
            this.onSaveReceiptPermissionDenied()
        }
    }
}
