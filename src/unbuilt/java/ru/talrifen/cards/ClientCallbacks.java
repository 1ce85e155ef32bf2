/*
 * Reacts to connection events for a shared ConnectingState. A failure is handled under the state's
 * lock, which is released in finally even if the handling throws. When retryUnresolved is set and
 * the status has no resolution, the connection is reset and connecting continues; otherwise the
 * state records the failure. On connect, sign-in starts with a new SignInResultHandler bound to
 * the same state.
 */
package ru.talrifen.cards;

import android.os.Bundle;

public final class ClientCallbacks implements ConnectionClient.ConnectionListener, ConnectionClient.FailureListener {
    public final ConnectingState state;

    public ClientCallbacks(ConnectingState state, ConnectionContext context) {
        this.state = state;
    }

    @Override
    public final void onFailed(ConnectionStatus status) {
        this.state.lock.lock();
        try {
            if(this.state.retryUnresolved && !status.hasResolution()) {
                this.state.resetConnection();
                this.state.continueConnecting();
            } else {
                this.state.failConnection(status);
            }
        } finally {
            this.state.lock.unlock();
        }
    }

    @Override
    public final void onSuspended(int cause) {
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // When settings.guarded is false, sign-in runs at once without taking the lock or checking
        // signIn for null; the guarded path does both.
        if(!this.state.settings.guarded) {
            SignInApi signIn = this.state.signIn;
            SignInResultHandler handler = new SignInResultHandler(this.state);
            SignInApiImpl impl = (SignInApiImpl)signIn;
            impl.signIn((SignInCallback)handler);
            return;
        }
        this.state.lock.lock();
        try {
            SignInApi signIn = this.state.signIn;
            if(signIn != null) {
                SignInResultHandler handler = new SignInResultHandler(this.state);
                ((SignInApiImpl)signIn).signIn((SignInCallback)handler);
            }
        } finally {
            this.state.lock.unlock();
        }
    }
}
