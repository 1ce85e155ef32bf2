/*
 * Displays each delivered resource by casting it to Drawable and setting it on the wrapped
 * ImageView.
 */
package ru.talrifen.cards;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewDrawableTarget extends AnimatableImageViewTarget {

    public ImageViewDrawableTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setDrawableResource(Object resource) {
        // Any resource that is not a Drawable fails here with ClassCastException.
        final Drawable drawable = (Drawable) resource;
        ((ImageView) view).setImageDrawable(drawable);
    }
}
