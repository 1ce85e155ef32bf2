/*
 * Permission request for saving a receipt that holds the activity only weakly, so a pending
 * request does not keep it alive. Both callbacks do nothing once the activity has been collected.
 */
package ru.talrifen.cards

import java.lang.ref.WeakReference
import ru.tinkoff.mcp.fine.details.FineDetailsActivity
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest

class WeakFineDetailsTarget(target: FineDetailsActivity) : PermissionRequest {

    val weakTarget = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, WRITE_STORAGE_PERMISSIONS, 0)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onSaveReceiptPermissionDenied()
    }
}
