/*
 * Permission request callback that holds the payment result activity only weakly, so a pending
 * request does not keep a destroyed activity in memory.
 */
package ru.talrifen.cards

import java.lang.ref.WeakReference
import ru.tinkoff.mcp.receipt.result.PaymentResultActivity
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest

class WeakActivityAction(target: PaymentResultActivity) : PermissionRequest {

    val weakTarget: WeakReference<PaymentResultActivity> = WeakReference(target)

    /**
     * The request uses code 1, so the activity receives its permission results under that code.
     */
    override fun proceed() {
        // Requests the permissions only while the activity is still alive
        weakTarget.get()?.let { activity ->
            ActivityCompat.requestPermissions(activity, PaymentResultPermissions.permissions, 1)
        }
    }

    /**
     * Cancelling does nothing.
     */
    override fun cancel() {
    }
}
