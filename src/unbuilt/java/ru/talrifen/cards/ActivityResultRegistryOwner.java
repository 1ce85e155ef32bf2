/*
 * Declares one accessor that returns an ActivityResultRegistry.
 */
package ru.talrifen.cards;

import androidx.activity.result.ActivityResultRegistry;

public interface ActivityResultRegistryOwner {
    ActivityResultRegistry getActivityResultRegistry();
}
