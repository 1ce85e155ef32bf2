/*
 * Bridges a blocking network call and the confirmation screens. onConfirmation opens the screen
 * matching the first requested confirmation type, then blocks its thread on a one-count latch.
 * setNewPayload, called once the confirmation has a result, stores the resulting payload and
 * releases that latch. onConfirmation therefore has to run off the Android main thread, since the
 * screen it starts needs that thread to appear and report back.
 */
package ru.talrifen.mcp.network;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

import ru.talrifen.mcp.ui.activity.confirm.LoopConfirmationActivity;
import ru.talrifen.mcp.ui.activity.confirm.SmsConfirmationActivity;
import ru.talrifen.mcp.ui.activity.confirm.ThreeDSecureConfirmationActivity;
import ru.talrifen.cards.Logger;
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationType;
import ru.tinkoff.core.model.payload.Payload;

public class ConfirmationListener implements OnConfirmationListener {

    private static final String TAG = ConfirmationListener.class.getName();

    /**
     * Used only to start the confirmation activities.
     */
    Context context;
    /**
     * Handoff slot: written by setNewPayload, then read and cleared by onConfirmation after the
     * wait.
     */
    private Payload<?> payloadAfterConfirm;
    /**
     * Replaced on every onConfirmation call; setNewPayload counts down whichever latch is current.
     */
    private CountDownLatch latch;

    public ConfirmationListener(Context context) {
        this.context = context;
    }

    @Override
    public Payload<?> onConfirmation(Payload<?> payload) {
        // The latch is created before the screen starts, so a result the screen reports at once
        // still releases the wait below.
        latch = new CountDownLatch(1);
        // A payload with no listed confirmation types still gets the SMS screen.
        if (payload.getConfirmations().size() == 0) {
            SmsConfirmationActivity.start(context, payload);
        } else {
            ConfirmationType confirmationType = payload.getConfirmations().get(0);
            // Only the first type in the list chooses the screen. A type outside these cases
            // starts no screen, but the wait below still lasts until setNewPayload is called.
            switch (confirmationType) {
                case SMS_BY_ID:
                case SMS:
                    SmsConfirmationActivity.start(context, payload);
                    break;
                case THREE_D_SECURE_V1:
                    ThreeDSecureConfirmationActivity.start(context, payload);
                    break;
                case LOOP:
                    LoopConfirmationActivity.start(context, payload);
                    break;
                // Email confirmation reuses the SMS screen.
                case EMAIL:
                    SmsConfirmationActivity.start(context, payload);
                    break;
            }
        }
        try {
            // The wait has no timeout. If the thread is interrupted, the method logs it and goes
            // on to return whatever payload is stored, which may be null.
            latch.await();
        } catch (InterruptedException e) {
            Logger.e(TAG, "Unknown exception", e);
        }
        // Clearing the slot before returning stops a later confirmation from returning this one's
        // payload. For example, two confirmations in a row each return only their own result.
        Payload<?> localPayloadAfterConfirm = payloadAfterConfirm;
        payloadAfterConfirm = null;
        return localPayloadAfterConfirm;
    }

    @Override
    public void setNewPayload(Payload<?> payload) {
        synchronized (this) {
            payloadAfterConfirm = payload;
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
