/*
 * Copies each animated value onto both scale axes of the snackbar's field c, so it scales evenly.
 * The animator must produce Float values, or the cast fails.
 */
package ru.talrifen.cards;

import android.animation.ValueAnimator;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarScaleListener implements ValueAnimator.AnimatorUpdateListener {
   public final BaseTransientBottomBar snackbar;

   public SnackbarScaleListener(BaseTransientBottomBar snackbar) {
      this.snackbar = snackbar;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      float scale = ((Float)animator.getAnimatedValue()).floatValue();
      this.snackbar.c.setScaleX(scale);
      this.snackbar.c.setScaleY(scale);
   }
}
