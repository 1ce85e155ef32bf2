/*
 * Animator update listener that applies integer animation values to bar.c. When
 * BaseTransientBottomBar.t is set, it offsets c by the change since the previous frame; otherwise
 * it sets c's translationY directly.
 */
package ru.talrifen.cards;

import android.animation.ValueAnimator;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarSlideListener implements ValueAnimator.AnimatorUpdateListener {
    public final BaseTransientBottomBar bar;
    public final int startTranslation;
    public int lastTranslation;

    public SnackbarSlideListener(BaseTransientBottomBar baseTransientBottomBar, int i) {
        this.bar = baseTransientBottomBar;
        this.startTranslation = i;
        // Starts equal to the start value, so with start 100 and a first frame of 80 the first
        // offset is -20.
        this.lastTranslation = i;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int iIntValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        if (BaseTransientBottomBar.t) {
            ButtonUtils.offsetVertically(this.bar.c, iIntValue - this.lastTranslation);
        } else {
            this.bar.c.setTranslationY(iIntValue);
        }
        this.lastTranslation = iIntValue;
    }
}
