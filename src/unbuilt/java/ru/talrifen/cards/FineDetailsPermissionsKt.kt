package ru.talrifen.cards

import android.Manifest
import ru.tinkoff.mcp.fine.details.FineDetailsActivity

val WRITE_STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Prints at once if storage write is granted. Otherwise it shows the rationale flow or asks for
 * the permission.
 */
fun FineDetailsActivity.onPrintClickWithPermissionCheck() {
    if (PermissionChecks.hasPermissions(this, *WRITE_STORAGE_PERMISSIONS)) {
        this.printReceipt()
    } else if (PermissionChecks.shouldShowRationale(this, *WRITE_STORAGE_PERMISSIONS)) {
        this.saveReceiptWithCallback(PrintPermissionRequest(this))
    } else {
        // request code 0 identifies the print permission request
        PermissionRequests.requestPermissions(
            this,
            WRITE_STORAGE_PERMISSIONS,
            0
        )
    }
}

fun FineDetailsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // Must match the request code 0 used when asking for the print permission.
        0 -> if (PermissionChecks.verifyPermissions(
                *grantResults
            )
        ) {
            this.printReceipt()
        } else if (!PermissionChecks.shouldShowRationale(this, *WRITE_STORAGE_PERMISSIONS)) {
            this.requestSaveReceiptPermission()
        } else {
            this.checkStoragePermission()
        }
    }
}
