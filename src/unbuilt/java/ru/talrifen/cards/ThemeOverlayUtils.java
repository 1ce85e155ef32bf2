/*
 * Wraps a context in the theme overlay named by the view's materialThemeOverlay attribute, then
 * re-applies the view's own android:theme or app theme on top so that theme still wins.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class ThemeOverlayUtils {
    public static final int[] THEME_ATTRS = {android.R.attr.theme, Attrs.theme};
    public static final int[] OVERLAY_ATTRS = {Attrs.materialThemeOverlay};

    public static Context createThemedContext(Context context, AttributeSet attributeSet, int i, int i2) {
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, OVERLAY_ATTRS, i, i2);
        int resourceId = typedArrayObtainStyledAttributes.getResourceId(0, 0);
        typedArrayObtainStyledAttributes.recycle();
        // The context comes back unchanged when no overlay is set or it already wraps the same
        // overlay, so repeated calls do not stack wrappers.
        boolean z = (context instanceof ThemedContextWrapper) && ((ThemedContextWrapper) context).themeResId == resourceId;
        if (resourceId == 0 || z) {
            return context;
        }
        ThemedContextWrapper themedContext = new ThemedContextWrapper(context, resourceId);
        TypedArray typedArrayObtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        int resourceId2 = typedArrayObtainStyledAttributes2.getResourceId(0, 0);
        int resourceId3 = typedArrayObtainStyledAttributes2.getResourceId(1, 0);
        typedArrayObtainStyledAttributes2.recycle();
        // android:theme takes precedence; the app-namespace theme is used only when the former is
        // absent.
        if (resourceId2 == 0) {
            resourceId2 = resourceId3;
        }
        if (resourceId2 != 0) {
            themedContext.getTheme().applyStyle(resourceId2, true);
        }
        return themedContext;
    }
}
