/*
 * Pairs a TypedArray with the Context that obtained it, so attribute values can be read and
 * resource references resolved. The two obtain overloads build instances from an AttributeSet,
 * with or without default style attribute and resource. getDrawable and getColorStateList first
 * resolve a referenced resource through ContextCompatHelper and fall back to the TypedArray.
 * getFont loads fonts through IntentUtils and reuses one lazily created TypedValue.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

public class StyledAttributes {
    public final Context context;
    public final TypedArray attributes;
    /**
     * Scratch value created on the first getFont call that has a font reference, then reused by
     * later calls.
     */
    public TypedValue cachedValue;

    public StyledAttributes(Context context, TypedArray attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    public static StyledAttributes obtain(Context context, AttributeSet attrs, int[] attributes) {
        return new StyledAttributes(context, context.obtainStyledAttributes(attrs, attributes));
    }

    public static StyledAttributes obtain(Context context, AttributeSet attrs, int[] attributes, int defStyleAttr, int defStyleRes) {
        return new StyledAttributes(context, context.obtainStyledAttributes(attrs, attributes, defStyleAttr, defStyleRes));
    }

    public Drawable getDrawable(int id) {
        if (attributes.hasValue(id)) {
            // A resource ID of 0 means the value is not a resource reference, for example an
            // inline color. Such values fall through to the TypedArray lookup below.
            int resourceId = attributes.getResourceId(id, 0);

            if (resourceId != 0) {
                return ContextCompatHelper.getDrawable(context, resourceId);
            }
        }
        // Also reached when the attribute is absent, in which case TypedArray returns null.
        return attributes.getDrawable(id);
    }

    /**
     * Unlike getDrawable, there is no TypedArray fallback: an absent attribute or a non-reference
     * value yields null.
     */
    public Drawable getDrawableCompat(int id) {
        if (attributes.hasValue(id)) {
            int resourceId = attributes.getResourceId(id, 0);

            if (resourceId != 0 ) {
                return DrawableManager.get().getDrawable(context, resourceId, true);
            }
        }
        return null;
    }

    public String getString(int id) {
        return attributes.getString(id);
    }

    public CharSequence getText(int id) {
        return attributes.getText(id);
    }

    /**
     * Android's layout-dimension lookup also accepts the match_parent and wrap_content constants.
     */
    public int getLayoutDimension(int id, int defaultVal) {
        return attributes.getLayoutDimension(id, defaultVal);
    }

    public int getResourceId(int id, int defaultVal) {
        return attributes.getResourceId(id, defaultVal);
    }

    public int getInt(int id, int defaultVal) {
        return attributes.getInt(id, defaultVal);
    }

    public int getInteger(int id, int defaultVal) {
        return attributes.getInteger(id, defaultVal);
    }

    public boolean hasValue(int id) {
        return attributes.hasValue(id);
    }

    public Typeface getFont(final int id, int textStyle, TypefaceResultCallback typefaceResultCallback) {
        final int resourceId = attributes.getResourceId(id, 0);

        // A missing attribute or a non-reference value returns null without touching the callback.
        if (resourceId == 0) {
            return null;
        }

        if (cachedValue == null) {
            cachedValue = new TypedValue();
        }

        final Context c = context;

        // Restricted contexts cannot load resources, so no font is loaded and null is returned.
        if (c.isRestricted()) {
            return null;
        }

        return IntentUtils.loadFont(c, resourceId, cachedValue, textStyle, typefaceResultCallback, null, true);
    }

    /**
     * Android rounds this value to whole pixels, while getDimensionPixelOffset below truncates.
     */
    public int getDimensionPixelSize(int id, int defaultVal) {
        return attributes.getDimensionPixelSize(id, defaultVal);
    }

    public int getDimensionPixelOffset(int id, int defaultVal) {
        return attributes.getDimensionPixelOffset(id, defaultVal);
    }

    public boolean getBoolean(int id, boolean defaultVal) {
        return attributes.getBoolean(id, defaultVal);
    }

    public int getColor(int id, int defaultVal) {
        return attributes.getColor(id, defaultVal);
    }

    public ColorStateList getColorStateList(int id) {
        if (attributes.hasValue(id)) {
            int resourceId = attributes.getResourceId(id, 0);

            if (resourceId != 0) {
                ColorStateList colorStateList = ContextCompatHelper.getColorStateList(context, resourceId);
                // A null result from the helper falls through to the TypedArray's own lookup.
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return attributes.getColorStateList(id);
    }

    public float getDimension(int id, float defaultVal) {
        return attributes.getDimension(id, defaultVal);
    }
}
