/*
 * Fans fragment lifecycle events out to registered callbacks across nested fragment managers. Each
 * dispatch method first hands the event to its parent fragment's manager dispatcher with
 * onlyRecursive true, so the call climbs the chain before this level's own entries are visited. At
 * each level an entry is chosen when the call is unrestricted or the entry is marked recursive.
 * Entries live in a copy-on-write list, so registering or removing during a dispatch does not
 * disturb the loop in progress.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentLifecycleDispatcher {

    /**
     * Pairs a callback with whether it is also chosen for events forwarded up from nested child
     * managers.
     */
    public static final class CallbackEntry {
        public HostFragmentManager.LifecycleCallbacks callback;
        /**
         * When true, the entry is chosen even on calls forwarded up from a child level.
         */
        public boolean recursive;
    }

    /**
     * Supplies the parent fragment; when it is null, the upward forwarding stops at this level.
     */
    public final HostFragmentManager host;
    public final CopyOnWriteArrayList<CallbackEntry> callbacks
            = new CopyOnWriteArrayList<>();

    public FragmentLifecycleDispatcher(HostFragmentManager host) {
        this.host = host;
    }

    /**
     * Example: root manager A holds fragment P, whose child manager B has host.parent P. Attaching
     * f in B first calls A's dispatcher with true; A has no parent, so it visits only its
     * recursive entries. Then B visits its own entries, all of them when onlyRecursive is false.
     */
    public void dispatchOnAttach(Fragment f, boolean onlyRecursive) {
        Context context = host.hostCallback.context;
        Fragment parent = host.parent;
        // The forwarded call passes true however this call was flagged, so ancestors are asked
        // only for their recursive entries when handling a child's fragment.
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnAttach(f, true);
        }

        for (CallbackEntry entry: callbacks) {
            // An entry is chosen when the call is unrestricted or the entry is recursive; with
            // onlyRecursive false every entry qualifies.
            if (!onlyRecursive || entry.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = entry.callback;
                throw null;
            }
        }
    }

    /**
     * Forwards f and savedInstanceState upward unchanged, then filters local entries the same way.
     */
    public void dispatchOnActivityCreated(Fragment f, Bundle savedInstanceState,
                                          boolean onlyRecursive) {
        Fragment parent = host.parent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnActivityCreated(f, savedInstanceState, true);
        }

        for (CallbackEntry entry: callbacks) {
            if (!onlyRecursive || entry.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = entry.callback;
                throw null;
            }
        }
    }

    /**
     * outState travels to the ancestor alongside f before local entries are filtered.
     */
    public void dispatchOnSaveInstanceState(Fragment f, Bundle outState,
                                            boolean onlyRecursive) {
        Fragment parent = host.parent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnSaveInstanceState(f, outState, true);
        }

        for (CallbackEntry entry: callbacks) {
            if (!onlyRecursive || entry.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = entry.callback;
                throw null;
            }
        }
    }

    /**
     * Same ancestor-first order; only f travels up with the flag.
     */
    public void dispatchOnPause(Fragment f, boolean onlyRecursive) {
        Fragment parent = host.parent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnPause(f, true);
        }

        for (CallbackEntry entry: callbacks) {
            if (!onlyRecursive || entry.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = entry.callback;
                throw null;
            }
        }
    }

    /**
     * Ancestor-first like dispatchOnAttach; the event reaches outer levels before this one.
     */
    public void dispatchOnDestroy(Fragment f, boolean onlyRecursive) {
        Context context = host.hostCallback.context;
        Fragment parent = host.parent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnDestroy(f, true);
        }

        for (CallbackEntry entry: callbacks) {
            if (!onlyRecursive || entry.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = entry.callback;
                throw null;
            }
        }
    }

    /**
     * Detach follows the same climb, so outer recursive entries are reached before local ones.
     */
    public void dispatchOnDetach(Fragment f, boolean onlyRecursive) {
        Fragment parent = host.parent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnDetach(f, true);
        }

        for (CallbackEntry entry: callbacks) {
            if (!onlyRecursive || entry.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = entry.callback;
                throw null;
            }
        }
    }

    /**
     * Carries only f; the new hidden state is not passed along.
     */
    public void dispatchOnHiddenChanged(Fragment f, boolean onlyRecursive) {
        Fragment parent = host.parent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnHiddenChanged(f, true);
        }

        for (CallbackEntry entry: callbacks) {
            if (!onlyRecursive || entry.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = entry.callback;
                throw null;
            }
        }
    }

    /**
     * Forwards upward with true, then applies the shared recursive-or-unrestricted filter.
     */
    public void dispatchOnPrimaryNavigation(Fragment f, boolean onlyRecursive) {
        Fragment parent = host.parent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnPrimaryNavigation(f, true);
        }

        for (CallbackEntry entry: callbacks) {
            if (!onlyRecursive || entry.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = entry.callback;
                throw null;
            }
        }
    }

    /**
     * Takes only f, with no view, and forwards it up before the local pass.
     */
    public void dispatchOnCreateView(Fragment f, boolean onlyRecursive) {
        Fragment parent = host.parent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnCreateView(f, true);
        }
        for (CallbackEntry entry: callbacks) {
            if (!onlyRecursive || entry.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = entry.callback;
                throw null;
            }
        }
    }

    /**
     * Start events climb first, then the local entries are filtered.
     */
    public void dispatchOnStart(Fragment f, boolean onlyRecursive) {
        Fragment parent = host.parent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnStart(f, true);
        }
        for (CallbackEntry entry: callbacks) {
            if (!onlyRecursive || entry.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = entry.callback;
                throw null;
            }
        }
    }

    /**
     * Resume follows the same two-phase order: ancestors with true, then this level.
     */
    public void dispatchOnResume(Fragment f, boolean onlyRecursive) {
        Fragment parent = host.parent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnResume(f, true);
        }
        for (CallbackEntry entry: callbacks) {
            if (!onlyRecursive || entry.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = entry.callback;
                throw null;
            }
        }
    }

    /**
     * This stop variant also carries a Bundle, forwarded upward with f unchanged.
     */
    public void dispatchOnStop(Fragment f, Bundle savedInstanceState, boolean onlyRecursive) {
        Fragment parent = host.parent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnStop(f, savedInstanceState, true);
        }
        for (CallbackEntry entry: callbacks) {
            if (!onlyRecursive || entry.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = entry.callback;
                throw null;
            }
        }
    }

    /**
     * savedInstanceState rides up with f; local selection uses the same flag test.
     */
    public void dispatchOnCreate(Fragment f, Bundle savedInstanceState,
                                 boolean onlyRecursive) {
        Fragment parent = host.parent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnCreate(f, savedInstanceState, true);
        }
        for (CallbackEntry entry: callbacks) {
            if (!onlyRecursive || entry.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = entry.callback;
                throw null;
            }
        }
    }

    /**
     * Forwards the created view v and savedInstanceState with f, so ancestors receive the same
     * arguments.
     */
    public void dispatchOnViewCreated(Fragment f, View v, Bundle savedInstanceState,
                                      boolean onlyRecursive) {
        Fragment parent = host.parent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnViewCreated(f, v, savedInstanceState, true);
        }
        for (CallbackEntry entry: callbacks) {
            if (!onlyRecursive || entry.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = entry.callback;
                throw null;
            }
        }
    }
}
