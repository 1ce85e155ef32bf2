/*
 * Posts lifecycle events for a LifecycleEventRegistry at the front of a Handler's queue, running
 * any still-pending event first, so events arrive in the order they were dispatched.
 */
package ru.talrifen.cards;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;

public class LifecycleDispatcher {
    public final LifecycleEventRegistry fragmentDispatcher;
    public final Handler handler;
    public DispatchTask pendingTask;

    public static class DispatchTask implements Runnable {
        public final LifecycleEventRegistry dispatcher;
        public final Lifecycle.Event event;
        public boolean done = false;

        public DispatchTask(LifecycleEventRegistry dispatcher, Lifecycle.Event event) {
            this.dispatcher = dispatcher;
            this.event = event;
        }

        @Override
        public void run() {
            // The done flag makes each task deliver its event once, whether dispatch runs it
            // directly or the handler runs it later.
            if (!done) {
                dispatcher.handleLifecycleEvent(event);
                done = true;
            }
        }
    }

    public LifecycleDispatcher(LifecycleProvider provider) {
        fragmentDispatcher = new LifecycleEventRegistry(provider);
        // The no-argument Handler binds to the constructing thread's Looper, so construction needs
        // a thread that has one.
        handler = new Handler();
    }

    public final void dispatch(Lifecycle.Event event) {
        // Running the previous task now keeps the order: postAtFrontOfQueue alone would let the
        // newer task run before an older one still queued.
        if (pendingTask != null) pendingTask.run();

        pendingTask = new DispatchTask(fragmentDispatcher, event);
        handler.postAtFrontOfQueue(pendingTask);
    }

    public void onCreate() {
        dispatch(Lifecycle.Event.ON_CREATE);
    }

    public void onDestroy() {
        // The second dispatch runs ON_STOP synchronously, then queues ON_DESTROY.
        dispatch(Lifecycle.Event.ON_STOP);
        dispatch(Lifecycle.Event.ON_DESTROY);
    }

    public void onStart() {
        dispatch(Lifecycle.Event.ON_START);
    }

    public void start() {
        dispatch(Lifecycle.Event.ON_START);
    }

}
