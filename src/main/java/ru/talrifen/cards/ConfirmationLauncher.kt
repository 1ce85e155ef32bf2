/*
 * Opens the confirmation screen that matches a handler's confirmation type, using an Activity that
 * attach must set first. startConfirmation chooses a screen by type: a code-entry screen for SMS
 * or email, the 3-D Secure screen, or the loop screen. It builds that screen's intent from the
 * attached activity and the handler. It then launches the intent plainly, or for a result when a
 * request code is given.
 */
package ru.talrifen.cards

import android.app.Activity
import android.content.Intent
import ru.tinkoff.mcp.confirmation.ConfirmationHandler
import ru.tinkoff.mcp.confirmation.code.CodeConfirmationActivity
import ru.tinkoff.mcp.confirmation.loop.LoopConfirmationActivity
import ru.tinkoff.mcp.confirmation.threeds.ThreeDSConfirmationActivity
import ru.tinkoff.mcp.domain.confirmation.EmailConfirmation
import ru.tinkoff.mcp.domain.confirmation.LoopConfirmation
import ru.tinkoff.mcp.domain.confirmation.SmsConfirmation
import ru.tinkoff.mcp.domain.confirmation.ThreeDSecureConfirmation

class ConfirmationLauncher {
    internal var activity: Activity? = null

    internal fun attach(context: Activity) {
        this.activity = context
    }

    /**
     * Запускает activity подтверждения.
     */
    internal fun startConfirmation(handler: ConfirmationHandler<*>, requestCode: Int?) {
        // attach must have run first; with no activity, checkNotNull throws IllegalStateException
        // before any intent is built.
        val context = checkNotNull(activity)
        // The casts are unchecked, so the type test on handler.confirmation is what lets each
        // branch treat the handler as that type; any other confirmation type throws
        // UnsupportedOperationException.
        val confirmationIntent: Intent = when (handler.confirmation) {
            is SmsConfirmation -> CodeConfirmationActivity.createSmsIntent(
                context,
                handler as ConfirmationHandler<SmsConfirmation>
            )
            is EmailConfirmation -> CodeConfirmationActivity.createEmailIntent(
                context,
                handler as ConfirmationHandler<EmailConfirmation>
            )
            is ThreeDSecureConfirmation -> ThreeDSConfirmationActivity.createIntent(
                context,
                handler as ConfirmationHandler<ThreeDSecureConfirmation>
            )
            is LoopConfirmation -> LoopConfirmationActivity.createIntent(
                context,
                handler as ConfirmationHandler<LoopConfirmation>
            )
            else -> throw UnsupportedOperationException("Unsupported ${handler.confirmation} confirmation")
        }

        // A null requestCode means no result comes back to the activity; otherwise the given code
        // tags the result.
        if (requestCode == null) {
            activity!!.startActivity(confirmationIntent)
        } else {
            activity!!.startActivityForResult(confirmationIntent, requestCode)
        }
    }
}
