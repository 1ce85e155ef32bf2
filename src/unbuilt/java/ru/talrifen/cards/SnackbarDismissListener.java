/*
 * Animator listener that, when the animation ends, calls the snackbar's b method with the dismiss
 * event code given at construction.
 */
package ru.talrifen.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarDismissListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar snackbar;
    public final int dismissEvent;

    /**
     * Both values are fixed here, so every animation end passes the same event code to the same
     * snackbar.
     */
    public SnackbarDismissListener(BaseTransientBottomBar snackbar, int dismissEvent) {
        this.snackbar = snackbar;
        this.dismissEvent = dismissEvent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        snackbar.b(dismissEvent);
    }
}
