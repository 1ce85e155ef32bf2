package ru.talrifen.cards;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class ThemeUtils {
  /**
   * One TypedValue per thread, reused so disabled-color lookups do not allocate each time.
   */
  public static final ThreadLocal<TypedValue> tlsTypedValue = new ThreadLocal<>();

  public static final int[] pressed = new int[] {android.R.attr.state_pressed};
  public static final int[] checked = new int[] {android.R.attr.state_checked};
  /**
   * A negative attribute id matches states where that attribute is absent, so this means not
   * enabled.
   */
  public static final int[] disabled = new int[] {-android.R.attr.state_enabled};
  public static final int[] focused = new int[] {android.R.attr.state_focused};

  public static final int[] sEmpty = new int[0];

  /**
   * Shared by getThemeColor and getThemeColorStateList; each call overwrites its single slot
   * before use.
   */
  public static final int[] sTmpArray = new int[1];

  public static void checkAppCompatTheme(View view, Context context) {
    TypedArray a =
            context.obtainStyledAttributes(AppCompatStyleables.AppCompatTheme);
    try {
      // The presence of windowActionBar is taken as the sign that an AppCompat theme is applied.
      if (!a.hasValue(AppCompatStyleables.AppCompatTheme_windowActionBar)) {
        Log.e(
                "ThemeUtils",
                "View " + view.getClass() + " is an AppCompat widget that can only be used with a "
                        + "Theme.AppCompat theme (or descendant).");
      }
    } finally {
      // Recycled in finally so the TypedArray is released even if the check throws.
      a.recycle();
    }
  }

  /**
   * Returns a disabled color from the attribute values defined in {@code attr}.
   */
  public static int getDisabledColor(Context context, int attr) {
    final ColorStateList stateList = ThemeUtils.getThemeColorStateList(context, attr);
    if (stateList != null && stateList.isStateful()) {
      // If we're stateful, use the disabled color
      return stateList.getColorForState(
              ThemeUtils.disabled, stateList.getDefaultColor());
    } else {
      // Else, we'll use the color attribute at the theme's disabled alpha
      TypedValue tv = ThemeUtils.tlsTypedValue.get();
      if (tv == null) {
        tv = new TypedValue();
        ThemeUtils.tlsTypedValue.set(tv);
      }
      final TypedValue value = tv;
      context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
      final float disabledAlpha = value.getFloat();
      final int baseColor = ThemeUtils.getThemeColor(context, attr);
      // The theme's disabled alpha scales the base alpha. For example, alpha 255 with
      // disabledAlpha 0.5 gives round(127.5) = 128.
      return ColorHelper.withAlpha(baseColor, Math.round(Color.alpha(baseColor) * disabledAlpha));
    }
  }

  /**
   * Returns the color value defined in {@code attr} within the theme used by {@code context}.
   */
  public static int getThemeColor(Context context, int attr) {
    ThemeUtils.sTmpArray[0] = attr;
    TypedArray a = context.obtainStyledAttributes(null, ThemeUtils.sTmpArray);
    try {
      // A missing attribute yields 0, which is transparent black.
      return a.getColor(0, 0);
    } finally {
      a.recycle();
    }
  }

  /**
   * Returns a {@link ColorStateList} containing the color value defined in {@code attr} within the
   * theme used by {@code context}.
   */
  public static ColorStateList getThemeColorStateList(Context context, int attr) {
    ThemeUtils.sTmpArray[0] = attr;
    TypedArray a = context.obtainStyledAttributes(null, ThemeUtils.sTmpArray);
    try {
      if (a.hasValue(0)) {
        final int resourceId = a.getResourceId(0, 0);
        // A resource id is tried first so a color state list resource is resolved; 0 means the
        // value is not a resource reference.
        if (resourceId != 0) {
          final ColorStateList value = ContextDrawablesKt.getColorStateList(context, resourceId);
          if (value != null) {
            return value;
          }
        }
      }
      // Falls back to the attribute value itself, which is null when the attribute is not defined.
      return a.getColorStateList(0);
    } finally {
      a.recycle();
    }
  }
}
