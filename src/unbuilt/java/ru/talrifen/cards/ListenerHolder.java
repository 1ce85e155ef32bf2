/*
 * Keeps a listener in a volatile field and delivers notifications to it from a Looper-bound
 * handler. A ListenerNotifier carried in a message gets notifySuccess with the current listener,
 * or notifyFailure when none is set. ListenerKey identifies a listener by reference plus a name.
 */
package ru.talrifen.cards;

import android.os.Looper;
import android.os.Message;

public final class ListenerHolder<L> {
    public volatile L listener;

    public final class ListenerHandler extends BaseHandler {
        public ListenerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            // Only message code 1 is accepted; any other code fails the argument check.
            Checks.checkArgument(message.what == 1);
            ListenerNotifier obj = (ListenerNotifier) message.obj;
            // Reads the volatile field once, so the null check and the call see the same listener.
            L current = ListenerHolder.this.listener;
            if (current == null) {
                obj.notifyFailure();
                return;
            }
            try {
                obj.notifySuccess(current);
            } catch (RuntimeException e) {
                // The notifier hears of the failure before the exception continues to the
                // handler's caller.
                obj.notifyFailure();
                throw e;
            }
        }
    }

    public interface ListenerNotifier<L> {
        void notifyFailure();

        void notifySuccess(L listener);
    }

    public ListenerHolder(Looper looper, L listener, String name) {
        // The handler is created for its looper binding only; the instance is not kept.
        new ListenerHandler(looper);
        Checks.checkNotNull(listener, "Listener must not be null");
        this.listener = listener;
        // The name is only validated, not stored.
        Checks.checkNotEmpty(name);
    }

    public static final class ListenerKey<L> {
        public L listener;
        public String name;

        @Override
        public final boolean equals(Object other) {
            if(this == other) {
                return true;
            } else if(!(other instanceof ListenerKey)) {
                return false;
            } else {
                ListenerKey key = (ListenerKey)other;
                // Listener equality is by reference, matching the identity hash below; a null name
                // would throw here.
                return this.listener == key.listener && this.name.equals(key.name);
            }
        }

        @Override
        public final int hashCode() {
            return System.identityHashCode(this.listener) * 31 + this.name.hashCode();
        }
    }
}
