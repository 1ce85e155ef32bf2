/*
 * Adds the bottom system inset to the stored bottom padding, applies all four padding values
 * relative to layout direction, and returns the insets unchanged.
 */
package ru.talrifen.cards;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationInsetsListener implements InsetsApplier {

    public BottomNavigationInsetsListener(final BottomNavigationView view) {
    }

    @Override
    public WindowInsetsHolder applyInsets(final View view, final WindowInsetsHolder insets, final PaddingValues initialState) {
        initialState.bottom += insets.getBottomInset();
        ButtonUtils.setPaddingRelative(view, initialState.start, initialState.top, initialState.end, initialState.bottom);
        return insets;
    }
}
