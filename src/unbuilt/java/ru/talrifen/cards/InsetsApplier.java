/*
 * Single-method contract that maps a container, its current insets and its initial padding to the
 * resulting insets.
 */
package ru.talrifen.cards;

import android.view.View;

public interface InsetsApplier {

    InsetsCompat applyInsets(View container, InsetsCompat insets,
            InitialPadding initialPadding);
}
