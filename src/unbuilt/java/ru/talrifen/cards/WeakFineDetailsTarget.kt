package ru.talrifen.cards

import java.lang.ref.WeakReference
import ru.tinkoff.mcp.fine.details.FineDetailsActivity
import permissions.dispatcher.PermissionRequest as PermissionCallback

/**
 * Holds the activity weakly so this callback does not keep it alive.
 */
class WeakFineDetailsTarget(target: FineDetailsActivity) : PermissionCallback {

    val weakTarget = WeakReference(target)

    override fun onPermissionRequired() {
        // Skips the request once the activity has been garbage-collected.
        val target = weakTarget.get() ?: return
        PermissionUtils.requestPermissions(target, WRITE_STORAGE_PERMISSIONS, 0)
    }
}
