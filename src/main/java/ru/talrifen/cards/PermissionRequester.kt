/*
 * Keeps the fragment weakly, so a pending request does not keep it alive; proceed() asks for the
 * card permissions with request code 0 only while the fragment exists.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.card.BaseCardFragment
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

class PermissionRequester(target: BaseCardFragment) : PermissionRequest {

    private val targetRef = WeakReference(target)

    override fun proceed() {
        targetRef.get()?.requestPermissions(CardPermissions.PERMISSIONS, 0) ?: return
    }

    override fun cancel() {
    }
}
