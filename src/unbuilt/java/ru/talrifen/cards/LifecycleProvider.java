/*
 * Exposes a Lifecycle to callers that need one from an owner.
 */
package ru.talrifen.cards;

import androidx.lifecycle.Lifecycle;

public interface LifecycleProvider {
    Lifecycle getLifecycle();
}
