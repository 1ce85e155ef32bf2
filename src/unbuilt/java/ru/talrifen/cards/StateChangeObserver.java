/*
 * Callback that receives a lifecycle provider and a Lifecycle.Event when a state change is
 * reported.
 */
package ru.talrifen.cards;

import androidx.lifecycle.Lifecycle;

public interface StateChangeObserver extends LifecycleObserverBase {

     void onStateChanged(LifecycleProvider lifecycleOwner, Lifecycle.Event event);
}
