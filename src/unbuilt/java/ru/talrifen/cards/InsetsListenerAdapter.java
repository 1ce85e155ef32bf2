/*
 * Bridges WindowInsetsListener to an InsetsCallback. Each insets dispatch forwards the view and
 * insets, together with a PaddingState built from the one given at construction, and returns the
 * callback's result unchanged.
 */
package ru.talrifen.cards;

import android.view.View;

public final class InsetsListenerAdapter implements WindowInsetsListener {
    public final InsetsCallback listener;
    public final PaddingState paddingState;

    public InsetsListenerAdapter(InsetsCallback insetsCallback, PaddingState state) {
        this.listener = insetsCallback;
        this.paddingState = state;
    }

    @Override
    public InsetsWrapper onApplyWindowInsets(View view, InsetsWrapper insets) {
        InsetsCallback callback = this.listener;
        // the callback gets its own copy of the stored padding state
        return callback.onApplyInsets(view, insets, new PaddingState(this.paddingState));
    }
}
