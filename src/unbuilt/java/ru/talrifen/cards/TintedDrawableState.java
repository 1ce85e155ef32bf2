/*
 * Shareable state for TintedDrawable that holds change flags, a wrapped ConstantState, a tint list
 * and a tint mode. The copy constructor starts from another state, or from the defaults when given
 * null. newDrawable builds a TintedDrawable over this state.
 */
package ru.talrifen.cards;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class TintedDrawableState extends Drawable.ConstantState {
  public int changingConfigs;
  public Drawable.ConstantState constantState;

  public ColorStateList tintList = null;
  public PorterDuff.Mode tintMode = DrawableTintDefaults.DEFAULT_TINT_MODE;

  public TintedDrawableState(TintedDrawableState state) {
    if (state != null) {
      this.changingConfigs = state.changingConfigs;
      // Plain field assignment, so the wrapped state and tint list are shared with the source
      // rather than copied.
      this.constantState = state.constantState;

      tintList = state.tintList;
      tintMode = state.tintMode;
    }
  }

  @Override
  public Drawable newDrawable() {
    // Delegates with null Resources.
    return newDrawable(null);
  }

  @Override
  public Drawable newDrawable(Resources res) {
    if (Build.VERSION.SDK_INT >= 21) {
      return new TintedDrawable(this, res);
    } else {
      return new TintedDrawable(this, res);
    }
  }

  @Override
  public int getChangingConfigurations() {
    // ORs this state's flags with those of the wrapped state, and a null wrapped state adds none.
    // For example, 0x1 here and 0x4 from the wrapped state give 0x5.
    return changingConfigs | (constantState != null ? constantState.getChangingConfigurations() : 0);
  }
}
