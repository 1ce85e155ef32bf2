/*
 * Feeds connection events into a ConnectionHelper's shared state, holding the helper's lock for
 * each update. Connected and failed events store a result (success or the given one) and call
 * notifyResult. Suspensions alternate on resolvingError: the first sets it and forwards to
 * connectionCallbacks; the next clears it, forwards to pendingCallbacks with viaService, and
 * resets the stored result and pending intent.
 */
package ru.talrifen.cards;

import android.os.Bundle;

public final class ConnectionCallbacksImpl implements ConnectionCallbacks {

    public final ConnectionHelper helper;

    public ConnectionCallbacksImpl(ConnectionHelper p, ConnectionFailedListener connectionFailedListener) {
        helper = p;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.helper.lock.lock();
        try {
            helper.connectionResult = ConnectionResult.RESULT_SUCCESS;
            ConnectionHelper.notifyResult(helper);
        } finally {
            this.helper.lock.unlock();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        this.helper.lock.lock();
        try {
            helper.connectionResult = result;
            ConnectionHelper.notifyResult(helper);
        } finally {
            this.helper.lock.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int cause, boolean viaService) {
        this.helper.lock.lock();
        try {
            // The early return still runs the finally block, so the lock is released on both
            // branches.
            if (this.helper.resolvingError) {
                this.helper.resolvingError = false;
                ConnectionHelper connectionHelper = helper;
                connectionHelper.pendingCallbacks.onConnectionSuspended(cause, viaService);
                connectionHelper.connectionResult = null;
                connectionHelper.pendingIntent = null;
                return;
            }
            this.helper.resolvingError = true;
            this.helper.connectionCallbacks.onConnectionSuspended(cause);
        } finally {
            this.helper.lock.unlock();
        }
    }
}
